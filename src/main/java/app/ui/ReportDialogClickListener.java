/*
 * Handles clicks on bug report controls in MainActivity, reached through the ActivityHolder. Type
 * 0 marks the bug as reported and shows a brief confirmation snackbar. Any other type builds and
 * shows a non-cancelable report dialog. Its text field, submit button and dismiss button are wired
 * to InputLengthWatcher, ActivityClickListener and ClickHandler with the same owner. Both paths
 * first vibrate briefly and record stat code 3.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helper.ViewHelper;
import app.holder.ActivityHolder;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.material.snackbar.Snackbar;

/// Bug report clicks: either marks the bug as reported or opens the bug report dialog.
public final class ReportDialogClickListener implements View.OnClickListener {
    /**
     * owner.activity must be a MainActivity; onClick casts it without a check and throws
     * ClassCastException otherwise.
     */
    public final ActivityHolder owner;
    public final int type;

    public ReportDialogClickListener(ActivityHolder owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MainActivity i = (MainActivity) owner.activity;
                try {
                    Vibrator vibrator = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recorded before the snackbar or dialog, so the count rises even if showing fails
                // later.
                i.stats.record(3);

                i.bugReported = true;
                // With a known versionName the bar is anchored above actionButton; with "unknown"
                // it is anchored above the app_version view instead.
                if (!i.versionName.equals("unknown")) {
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.bug_reported), -1);
                    bar.setAnchorView(i.actionButton);
                    // Replaces the short duration given by -1 with a fixed 1500 ms.
                    bar.setDuration(1500);
                    bar.show();
                } else {
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.bug_reported), -1);
                    bar.setAnchorView(i.findViewById(R.id.app_version));
                    bar.setDuration(1500);
                    bar.show();
                }
                break;
            default:
                MainActivity i2 = (MainActivity) owner.activity;
                try {
                    Vibrator vibrator2 = (Vibrator) i2.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator2.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                i2.stats.record(3);

                // Opens the dialog for providing the bug report
                View reportDialogView = i2.getLayoutInflater().inflate(R.layout.report_dialog, null);
                ((ImageView) reportDialogView.findViewById(R.id.report_bug_icon)).setImageDrawable(i2.getResources().getDrawable(R.drawable.bug));
                ((TextView) reportDialogView.findViewById(R.id.report_bug_title)).setText(i2.getString(R.string.error_report_bug_title));

                String reportBugBodyText = i2.getString(R.string.error_report_bug_body);
                // The body string must contain at least one newline, or split("\n")[1] throws;
                // lines beyond the second are dropped. Example: body "A\nB", prompt_1 "P1",
                // versionNameParts[0] "V" and prompt_2 "P2" give "A\nP1 V P2\nB"; with "unknown"
                // and this_app "This App" they give "A\nP1 this app?\nB".
                if (!i2.versionName.equals("unknown")) {
                    ((TextView) reportDialogView.findViewById(R.id.report_bug_body)).setText(
                            reportBugBodyText.split("\n")[0] + "\n" +
                                    i2.getString(R.string.bug_report_prompt_1) + " " +
                                    i2.versionNameParts[0] + " " +
                                    i2.getString(R.string.bug_report_prompt_2) + "\n" +
                                    reportBugBodyText.split("\n")[1]);
                } else {
                    ((TextView) reportDialogView.findViewById(R.id.report_bug_body)).setText(
                            reportBugBodyText.split("\n")[0] + "\n" +
                                    i2.getString(R.string.bug_report_prompt_1) + " " +
                                    i2.getString(R.string.this_app).toLowerCase() + "?\n" +
                                    reportBugBodyText.split("\n")[1]);
                }
                ((Button) reportDialogView.findViewById(R.id.releaseNotesGotIt)).setText(i2.getString(R.string.next));
                // The submit button starts disabled and at half opacity, so an untouched dialog
                // cannot be submitted.
                ViewHelper.setEnabledAndAlpha(reportDialogView.findViewById(R.id.releaseNotesGotIt), false, reportDialogView, R.id.releaseNotesGotIt, 0.5f);
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) reportDialogView.findViewById(R.id.report_bug_containerMain), 4, reportDialogView, R.id.report_bug_containerMain), 4, reportDialogView, R.id.report_bug_containerMain)).getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder reportDialogBuilder = new AlertDialog.Builder(i2);
                reportDialogBuilder.setView(reportDialogView); // R.layout.report_dialog
                final AlertDialog reportDialog = reportDialogBuilder.create();
                // Back presses and outside touches do not close the dialog; closing is left to the
                // listeners attached to its buttons below.
                reportDialog.setCancelable(false);
                reportDialog.getWindow().getAttributes().windowAnimations = R.style.Animation_MaterialComponents_BottomSheetDialog;
                // A failure to show, e.g. when the activity window is gone, is ignored, and
                // dialogShowing is still set on the next line.
                try {
                    reportDialog.show();
                } catch (Exception e) {/*ignored*/}
                i2.dialogShowing = true;
                // Looked up in the dialog's own view, not the activity, because the layout was
                // inflated without a parent.
                final EditText feedbackTextBox = reportDialogView.findViewById(R.id.report_bug_input);
                feedbackTextBox.setVisibility(View.VISIBLE);
                feedbackTextBox.setHint(i2.getString(R.string.feedback_body));
                feedbackTextBox.setSingleLine(false);
                feedbackTextBox.setMaxLines(5);
                feedbackTextBox.requestFocus();
                // Type 3 selects the watcher's behaviour; it is given the dialog view so it can
                // reach views such as the submit button.
                feedbackTextBox.addTextChangedListener(new InputLengthWatcher(owner, reportDialogView, 3));
                // The submit listener receives both the text box and the dialog, while the dismiss
                // listener below receives only the dialog.
                reportDialogView.findViewById(R.id.releaseNotesGotIt).setOnClickListener(new ActivityClickListener(owner, feedbackTextBox, reportDialog, 7));
                reportDialogView.findViewById(R.id.report_bug_dismiss).setOnClickListener(new ClickHandler(owner, 10, reportDialog));
        }
    }
}
