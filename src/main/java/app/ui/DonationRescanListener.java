/*
 * Reacts to a click in a dialog shown by MainActivity, after a long vibration. If the shared prefs
 * flag hasDonated is set, it closes the dialog, clears the activity's dialogShown flag and shows a
 * thanks snackbar. Otherwise it disables the yes button, announces the rescan by snackbar and
 * toast, and posts a ScanAction to the UI thread. In save mode with a bitmap held in memory, that
 * bitmap is first written as JPEG to the cache directory and code 0 is posted; in every other case
 * code 1 is posted. selectorClicked is set to true on both paths at the very end.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.util.VibrationUtil;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class DonationRescanListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * This is the dialog's root view, not the view passed to onClick; the yes button is looked up
     * inside it.
     */
    public final View view;
    /**
     * When true, the current capture is written to the cache before rescanning.
     */
    public final boolean saveMode;

    public DonationRescanListener(
            MainActivity i_activity, AlertDialog i_dialog, View i_view, boolean i_saveMode) {
        this.activity = i_activity;
        this.dialog = i_dialog;
        this.view = i_view;
        this.saveMode = i_saveMode;
    }

    @Override
    public final void onClick(View view) {
        final MainActivity activity = this.activity;

        // AlertDialog Selector clicked
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later the effect comes from VibrationUtil; older releases take a
                // 50 ms duration instead.
                v.vibrate(VibrationUtil.longEffect());

            } else {
                // Supposed to be deprecated
                v.vibrate(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If user has donated, thanks them and not rescanning
        if (MainActivity.prefs.getBoolean("hasDonated", false)) {
            dialog.dismiss();
            // Reset together with the dismiss so the activity's flag matches this dialog being
            // closed.
            activity.dialogShown = false;

            // A duration of -1 is Snackbar.LENGTH_SHORT. Anchoring to actionButton places the bar
            // above that button.
            Snackbar messageBar = Snackbar.make(
                    activity.getWindow().getDecorView(),
                    activity.getString(R.string.message_type_donation_thanks),
                    -1);

            messageBar.setAnchorView(activity.actionButton);
            messageBar.show();

            // Else, rescan
        } else {
            // Disabling the button stops it from receiving further taps while the rescan is under
            // way. Alpha 0.5 dims it to show that.
            this.view.findViewById(R.id.sheet_yes).setEnabled(false);
            this.view.findViewById(R.id.sheet_yes).setAlpha(0.5f);

            Snackbar messageBar = Snackbar.make(
                    activity.getWindow().getDecorView(),
                    activity.getString(R.string.message_type_rescanning),
                    -1);

            messageBar.setAnchorView(activity.actionButton);
            messageBar.show();

            // Show it in the toast
            Toast.makeText(
                    activity,
                    activity.getString(R.string.message_type_rescanning),
                    Toast.LENGTH_SHORT).show();

            // Save mode? Save the current image before rescanning
            if (saveMode) {
                // Check if image is stored in the RAM before trying to save it
                if (activity.capturedBitmap != null) {
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Quality 90 on the 0–100 scale. The whole JPEG is buffered in memory and
                        // then written in one call to cache/ThePlantae_rescan_image, replacing any
                        // earlier file of that name.
                        activity.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                        FileOutputStream fo = new FileOutputStream(
                                new File(activity.getCacheDir().getAbsolutePath(),
                                        "ThePlantae_rescan_image"));

                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (Exception e) {
                        // A failed write is only logged; code 0 is still posted below as if the
                        // image were cached.
                        e.printStackTrace();
                    }

                    // runOnUiThread runs the action at once when already on the UI thread, and
                    // queues it otherwise.
                    activity.runOnUiThread(new ScanAction(activity, 0));

                } else {
                    activity.runOnUiThread(new ScanAction(activity, 1));
                }
            } else {
                // Nothing is cached without save mode, so post the no-image code
                activity.runOnUiThread(new ScanAction(activity, 1));
            }
        }

        // Set on both the thanks and the rescan paths, after all other work.
        activity.selectorClicked = true;
    }
}
