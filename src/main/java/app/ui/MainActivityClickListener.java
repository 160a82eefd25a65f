/*
 * Closes a dialog on the main screen when one of its buttons is tapped. It gives a medium
 * vibration, dismisses through a DialogDismisser run on the UI thread and clears the activity's
 * dialogOpen flag. Mode 0 and every other mode do the same thing.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.holder.ActivityHolder;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its activity field is cast to MainActivity, so it must hold one, or the tap throws
     * ClassCastException.
     */
    public final ActivityHolder host;
    public final AlertDialog dialog;

    public MainActivityClickListener(ActivityHolder host, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) host.activity;
                try {
                    // Medium effect on API 26 and later, 50 ms pulse before that. Errors are
                    // printed and skipped so the dialog still closes.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog dialog = this.dialog;
                // runOnUiThread runs the dismisser at once when already on the UI thread, and
                // otherwise posts it. The flag below is cleared right away either way.
                activity.runOnUiThread(new DialogDismisser(dialog, 1));
                activity.dialogOpen = false;
                return;
            default:
                MainActivity activity2 = (MainActivity) host.activity;
                try {
                    Vibrator vibrator = (Vibrator) activity2.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog dialog2 = this.dialog;
                // Same dismissal and flag reset as mode 0.
                activity2.runOnUiThread(new DialogDismisser(dialog2, 1));
                activity2.dialogOpen = false;
        }
    }
}
