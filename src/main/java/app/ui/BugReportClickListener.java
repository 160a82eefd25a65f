/*
 * Sends the text of the collection screen's report dialog. A click vibrates; if the input has
 * text, it closes the dialog and shows a feedback snackbar. Unless the reduceLoad_bugReport
 * preference is on, it also reads a Firestore document whose result goes to
 * CollectionReportCallback. ItemLongClickListener supplies "saved" or "scan" as the source and the
 * entry's name as the title.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import app.helper.ViewHelper;
import com.google.android.material.snackbar.Snackbar;
import app.util.VibrationUtil;

public final class BugReportClickListener implements View.OnClickListener {
    public final CollectionActivity activity;
    public final EditText input;
    public final AlertDialog dialog;
    public final String source;
    public final String title;

    public BugReportClickListener(CollectionActivity activity, EditText input, AlertDialog dialog, String source, String title) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.source = source;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        int state = CollectionActivity.initialIndex;

        try {
            // On API 26 and above VibrationUtil supplies the effect; older releases use the 50 ms
            // overload. Any exception is dropped, so a failed vibration never blocks the report.
            Vibrator vibration = (Vibrator) activity.getSystemService("vibrator");
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                vibration.vibrate(VibrationUtil.createOneShot());
            } else {
                vibration.vibrate(50);
            }

        } catch (Exception e) {}

        // When ViewHelper.isTextEqual matches the input to "", nothing is sent and the dialog
        // stays open with focus back in the field.
        if (!ViewHelper.isTextEqual(input, "")) {
            dialog.dismiss();

            // Duration -1 is passed to Snackbar.
            Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.collection_bugReportFeedback), -1);
            // Duration -1 is Snackbar.LENGTH_SHORT; the anchor places the bar above the collection
            // container.
            bar.setAnchorView(activity.findViewById(R.id.collectionContainer));
            bar.show();

            // The network is enabled before reading document bug_reports in collection system; the
            // callback gets the same source, title and input.
            if (!MainActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                activity.firestore.enableNetwork();
                ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1)
                        .addOnCompleteListener(new CollectionReportCallback(activity, source, title, input, 1));
            }
        } else {
            input.requestFocus();
        }
    }
}
