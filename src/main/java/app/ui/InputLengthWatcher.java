/*
 * Enables or disables a submit button as text is typed. After each edit, text of five or more
 * characters makes the button clickable at full opacity, and anything shorter disables it at half
 * opacity. Each edit also sets inputChanged on a MainActivity, which is reached directly or
 * through an ActivityHolder depending on mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.holder.ActivityHolder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class InputLengthWatcher implements TextWatcher {
    /**
     * In modes 0 to 2 this must be the MainActivity itself. In any other mode it must be an
     * ActivityHolder whose activity is a MainActivity, or the cast throws ClassCastException.
     */
    public final Object target;
    public final int mode;
    /**
     * The button is looked up inside this view, so it must be the view itself or one of its
     * descendants, or findViewById returns null.
     */
    public final View view;

    public InputLengthWatcher(Object obj, View view, int mode) {
        this.mode = mode;
        this.target = obj;
        this.view = view;
    }

    private void beforeFirstInputChanged(int start, int count, int after, CharSequence s) {}
    private void onFirstInputChanged(int start, int count, int after, CharSequence s) {}
    private void beforeSecondInputChanged(int start, int count, int after, CharSequence s) {}
    private void onSecondInputChanged(int start, int count, int after, CharSequence s) {}
    private void beforeThirdInputChanged(int start, int count, int after, CharSequence s) {}
    private void onThirdInputChanged(int start, int count, int after, CharSequence s) {}
    private void beforeFourthInputChanged(int start, int count, int after, CharSequence s) {}
    private void onFourthInputChanged(int start, int count, int after, CharSequence s) {}

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                // Length counts characters: four letters disable the button, a fifth enables it,
                // and deleting back to four disables it again. inputChanged is set on every edit,
                // deletions included.
                if (s.length() >= 5) {
                    view.findViewById(2131362067).setEnabled(true);
                    view.findViewById(2131362067).setAlpha(1.0f);
                } else {
                    view.findViewById(2131362067).setEnabled(false);
                    view.findViewById(2131362067).setAlpha(0.5f);
                }
                ((MainActivity) target).inputChanged = true;
                break;
            case 1:
                if (s.length() >= 5) {
                    view.findViewById(2131362067).setEnabled(true);
                    view.findViewById(2131362067).setAlpha(1.0f);
                } else {
                    view.findViewById(2131362067).setEnabled(false);
                    view.findViewById(2131362067).setAlpha(0.5f);
                }
                ((MainActivity) target).inputChanged = true;
                break;
            case 2:
                if (s.length() >= 5) {
                    // Mode 2 toggles a different button, bug_report_submit_cancel0, under the same
                    // five-character rule.
                    view.findViewById(R.id.bug_report_submit_cancel0).setEnabled(true);
                    view.findViewById(R.id.bug_report_submit_cancel0).setAlpha(1.0f);
                } else {
                    view.findViewById(R.id.bug_report_submit_cancel0).setEnabled(false);
                    view.findViewById(R.id.bug_report_submit_cancel0).setAlpha(0.5f);
                }
                ((MainActivity) target).inputChanged = true;
                break;
            default:
                if (s.length() >= 5) {
                    view.findViewById(2131362067).setEnabled(true);
                    view.findViewById(2131362067).setAlpha(1.0f);
                } else {
                    view.findViewById(2131362067).setEnabled(false);
                    view.findViewById(2131362067).setAlpha(0.5f);
                }
                ((MainActivity) ((ActivityHolder)target).activity).inputChanged = true;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The before and during callbacks do nothing, so all work happens in afterTextChanged.
        int mode = this.mode;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.mode;
    }
}
