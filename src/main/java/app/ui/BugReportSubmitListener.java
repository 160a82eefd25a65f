/*
 * Handles the submit button of a bug report dialog. It first vibrates. If the text field is not
 * empty, it closes the dialog and shows a short "feedback sent" snackbar. Unless the
 * reduceLoad_bugReport preference is on, it then fetches a report document and hands the text
 * field and stored message to BugReportCallback2 when that fetch completes. Empty text leaves the
 * dialog open and moves focus back to the field. The three type branches differ only in the number
 * passed to the callback.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import app.util.VibrationUtil;
import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.material.snackbar.Snackbar;

/// Submits the bug report when the input is not empty.
public final class BugReportSubmitListener implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Taken from the constructor's name argument and forwarded unchanged to BugReportCallback2.
     */
    public final String message;
    public final CategoriesActivity activity;
    public final int type;
    public final EditText input;

    public BugReportSubmitListener(CategoriesActivity activity, EditText input, AlertDialog dialog, String name, int type) {
        this.type = type;
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.message = name;
    }


    /**
     * Vibrates on every click, including an empty submit, so the press is felt even when nothing
     * is sent.
     */
    @Override
    public final void onClick(View v) {
        CategoriesActivity i = activity;
        try {
            // Any exception from the vibrator lookup or call, such as a null service, is swallowed
            // so haptics cannot stop the submit.
            Vibrator vibrator2 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator2.vibrate(VibrationUtil.longVibration());
            } else {
                // Below API 26 the legacy vibrate(long) takes a plain 50 ms duration; newer
                // devices use VibrationUtil.longVibration().
                vibrator2.vibrate(50);
            }
        } catch (Exception e) {/*ignored*/}
        // The type sets the callback's last argument: 0 gives 1, 1 gives 0, and any other value,
        // e.g. 5, gives 2.
        switch (type) {
            case 0:
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    // -1 is Snackbar.LENGTH_SHORT; anchoring to category_root places the bar above
                    // that view.
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.category_root));
                    bar.show();

                    // With reduceLoad_bugReport true the user still sees the confirmation, but no
                    // fetch or callback happens.
                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        // firestore.enableNetwork() is called immediately before the bug_reports document
                        // fetch.
                        i.firestore.enableNetwork();
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback2(i, message, input, 1));
                    }
                } else {
                    // The dialog stays open so the user can type and submit again.
                    input.requestFocus();
                }
                return;
            case 1:
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.category_root));
                    bar.show();

                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        i.firestore.enableNetwork();
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback2(i, message, input, 0));
                    }
                } else {
                    input.requestFocus();
                }
                return;
            default:
                if (!ViewHelper.isTextEqual(input, "")) {
                    dialog.dismiss();
                    Snackbar bar = Snackbar.make(i.getWindow().getDecorView(), i.getString(R.string.feedback_sent), -1);
                    bar.setAnchorView(i.findViewById(R.id.category_root));
                    bar.show();

                    if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                        i.firestore.enableNetwork();
                        ViewHelper.getDocument(i.firestore, "system", "bug_reports", 1).addOnCompleteListener(new BugReportCallback2(i, message, input, 2));
                    }
                } else {
                    input.requestFocus();
                }
        }
    }
}
