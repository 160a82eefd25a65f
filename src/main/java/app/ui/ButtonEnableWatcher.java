/*
 * Keeps one send button in step with the length of the text in the field this watcher is attached
 * to. Android calls afterTextChanged after each edit. That method looks up the button chosen by
 * mode inside the stored root view, then sets the button's enabled flag and its alpha. The other
 * two TextWatcher callbacks do nothing, and the only state is the two final fields. Nothing runs
 * when the watcher is attached, so the button keeps whatever state it had until the first edit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Text watcher that enables the send button of its mode once the edited text reaches 5 characters
 * and greys it out with alpha 0.5 below that. Every mode, including unlisted values, applies the
 * same rule.
 * The button: mode 3 dialogPositiveButton, 6 dialogLeftButton, 7 sheet_yes, 9, 12 and 13 releaseNotesGotIt,
 * 14 btn_right_sheet, 15 send_button; every other mode, unlisted values too, continuea.
 */
public final class ButtonEnableWatcher implements TextWatcher {
    /**
     * Selects a switch branch in afterTextChanged, but every branch, including default, runs
     * the same rule on the button of its mode (see above).
     */
    public final int mode;
    /**
     * Root searched with findViewById on every edit. It must contain the button of the mode, or
     * the lookup returns null and the setEnabled call throws.
     */
    public final View view;

    /**
     * The root comes first and the mode second, and neither is checked. A null root fails only at
     * the first edit, when findViewById is called on it.
     */
    public ButtonEnableWatcher(View view,int mode) {
        this.mode= mode;
        this.view=view;
    }
    private void skipText1(int start, int before, int count, CharSequence charSequence) { }
    private void skipText2(int start, int before, int count, CharSequence charSequence) { }
    private void skipText3(int start, int before, int count, CharSequence charSequence) { }
    private void skipText4(int start, int before, int count, CharSequence charSequence) { }
    private void skipText5(int start, int before, int count, CharSequence charSequence) { }
    private void skipText6(int start, int before, int count, CharSequence charSequence) { }
    private void skipText7(int start, int before, int count, CharSequence charSequence) { }
    private void skipText8(int start, int before, int count, CharSequence charSequence) { }
    private void skipText9(int start, int before, int count, CharSequence charSequence) { }
    private void skipText10(int start, int before, int count, CharSequence charSequence) { }
    private void skipText11(int start, int before, int count, CharSequence charSequence) { }
    private void skipText12(int start, int before, int count, CharSequence charSequence) { }
    private void skipText13(int start, int before, int count, CharSequence charSequence) { }
    private void skipText14(int start, int before, int count, CharSequence charSequence) { }
    private void skipText15(int start, int before, int count, CharSequence charSequence) { }
    private void skipText16(int start, int before, int count, CharSequence charSequence) { }
    private void skipText17(int start, int before, int count, CharSequence charSequence) { }
    private void skipText18(int start, int before, int count, CharSequence charSequence) { }
    private void skipText19(int start, int before, int count, CharSequence charSequence) { }
    private void skipText20(int start, int before, int count, CharSequence charSequence) { }
    private void skipText21(int start, int before, int count, CharSequence charSequence) { }
    private void skipText22(int start, int before, int count, CharSequence charSequence) { }
    private void skipText23(int start, int before, int count, CharSequence charSequence) { }
    private void skipText24(int start, int before, int count, CharSequence charSequence) { }
    private void skipText25(int start, int before, int count, CharSequence charSequence) { }
    private void skipText26(int start, int before, int count, CharSequence charSequence) { }
    private void skipText27(int start, int before, int count, CharSequence charSequence) { }
    private void skipText28(int start, int before, int count, CharSequence charSequence) { }
    private void skipText29(int start, int before, int count, CharSequence charSequence) { }
    private void skipText30(int start, int before, int count, CharSequence charSequence) { }
    private void skipText31(int start, int before, int count, CharSequence charSequence) { }
    private void skipText32(int start, int before, int count, CharSequence charSequence) { }

    /**
     * Left empty, so the button state depends only on the text after a change, which
     * afterTextChanged receives whole.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Also empty: the length test runs once per change, in afterTextChanged, on the text as it
     * ends up rather than on the span being replaced.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * The editable argument holds the full current text, so the test uses the total length, not
     * how many characters this edit added or removed. Example: deleting one character from a
     * 5-character entry leaves length 4, and the button is disabled again although it was enabled
     * a moment before.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Case labels are matched by value, not by position, so default sitting between 2 and 3
        // still catches only values with no case of their own, such as -1 or 16. Each branch ends
        // in break, so none falls through into the next.
        switch (mode){
            // The threshold is inclusive: length 4 fails and 5 passes. Length counts UTF-16 chars
            // with spaces included, so five spaces enable the button, and a character outside the
            // Basic Multilingual Plane, such as most emoji, counts as two.
            case 1: if(editable.length() >= 5){
                        // findViewById walks the tree under view on every call. Both calls in a
                        // branch find the same button, because nothing changes the tree between
                        // them.
                        view.findViewById(R.id.continuea).setEnabled(true);
                        // Full opacity pairs with the enabled state. The int 1 is widened to the
                        // float 1.0 that setAlpha takes.
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        // Empty text also lands here: clearing the field gives length 0, so the
                        // button is disabled and dimmed.
                        view.findViewById(R.id.continuea).setEnabled(false);
                        // Alpha 0.5 only dims the button. Clicks are blocked by setEnabled(false)
                        // above, not by the alpha.
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                break;
            // Mode 0 uses the same button and test as mode 1. Swapping the order of these two
            // cases would not change which one runs.
            case 0: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                break;
            // Mode 2 is identical to modes 0 and 1. Only the indentation differs, which has no
            // effect.
            case 2: if(editable.length() >= 5){
                view.findViewById(R.id.continuea).setEnabled(true);
                view.findViewById(R.id.continuea).setAlpha(1);
            }else{
                view.findViewById(R.id.continuea).setEnabled(false);
                view.findViewById(R.id.continuea).setAlpha(0.5f);
            }
                break;

            // Any mode without its own case ends up here, on continuea. So adding a new mode value
            // needs no code unless it targets another button.
            default: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            // Mode 3 is the first branch that targets another id. A watcher built with mode 3 over
            // a layout that holds only continuea therefore fails at its first edit.
            case 3: if(editable.length() >= 5){
                        view.findViewById(R.id.dialogPositiveButton).setEnabled(true);
                        view.findViewById(R.id.dialogPositiveButton).setAlpha(1);
                    }else{
                        view.findViewById(R.id.dialogPositiveButton).setEnabled(false);
                        view.findViewById(R.id.dialogPositiveButton).setAlpha(0.5f);
                    }
                    break;
            // Modes 4, 5, 8, 10 and 11 repeat the default branch exactly. Deleting one of these
            // cases would leave behaviour unchanged, because default would then take that value.
            case 4: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            case 5: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            // Mode 6 is the report dialog of data_error_bug_report_dialog (Collection, and the Search screen's recent list): its send button is dialogLeftButton.
            case 6: if(editable.length() >= 5){
                        view.findViewById(R.id.dialogLeftButton).setEnabled(true);
                        view.findViewById(R.id.dialogLeftButton).setAlpha(1);
                    }else{
                        view.findViewById(R.id.dialogLeftButton).setEnabled(false);
                        view.findViewById(R.id.dialogLeftButton).setAlpha(0.5f);
                    }
                    break;
            // Mode 7 targets sheet_yes, so the root given with this mode must contain that id.
            case 7: if(editable.length() >= 5){
                        view.findViewById(R.id.sheet_yes).setEnabled(true);
                        view.findViewById(R.id.sheet_yes).setAlpha(1);
                    }else{
                        view.findViewById(R.id.sheet_yes).setEnabled(false);
                        view.findViewById(R.id.sheet_yes).setAlpha(0.5f);
                    }
                    break;
            case 8: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            // Modes 9, 12 and 13 serve layout_dialog_bugreport, whose send button is releaseNotesGotIt.
            case 9: if(editable.length() >= 5){
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(true);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(1);
                    }else{
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(false);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(0.5f);
                    }
                    break;
            // Mode 10 targets continuea like the default, despite sitting among cases that target
            // other buttons.
            case 10: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            case 11: if(editable.length() >= 5){
                        view.findViewById(R.id.continuea).setEnabled(true);
                        view.findViewById(R.id.continuea).setAlpha(1);
                    }else{
                        view.findViewById(R.id.continuea).setEnabled(false);
                        view.findViewById(R.id.continuea).setAlpha(0.5f);
                    }
                    break;
            // Modes 12 and 13: releaseNotesGotIt, as for mode 9.
            case 12: if(editable.length() >= 5){
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(true);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(1);
                    }else{
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(false);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(0.5f);
                    }
                    break;
            case 13: if(editable.length() >= 5){
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(true);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(1);
                    }else{
                        view.findViewById(R.id.releaseNotesGotIt).setEnabled(false);
                        view.findViewById(R.id.releaseNotesGotIt).setAlpha(0.5f);
                    }
                    break;
            // Mode 14 targets btn_right_sheet. It follows the same 5-character rule as every other
            // branch.
            case 14: if(editable.length() >= 5){
                        view.findViewById(R.id.btn_right_sheet).setEnabled(true);
                        view.findViewById(R.id.btn_right_sheet).setAlpha(1);
                    }else{
                        view.findViewById(R.id.btn_right_sheet).setEnabled(false);
                        view.findViewById(R.id.btn_right_sheet).setAlpha(0.5f);
                    }
                    break;
            // Mode 15 is every report of feedback_dialog (the start-error reports of the screens): its send button is send_button.
            case 15: if(editable.length() >= 5){
                        view.findViewById(R.id.send_button).setEnabled(true);
                        view.findViewById(R.id.send_button).setAlpha(1);
                    }else{
                        view.findViewById(R.id.send_button).setEnabled(false);
                        view.findViewById(R.id.send_button).setAlpha(0.5f);
                    }
                    break;
        }
    }
}
