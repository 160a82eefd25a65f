/*
 * Handles taps on a dialog shown over MainActivity during the tour, reaching the activity through
 * an ActivityHolder. Both action paths dismiss the dialog and clear MainActivity.tourRunning.
 * Action 0 also vibrates first; every other action then clicks a fixed view.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.holder.ActivityHolder;
import app.util.VibrationUtil;

public final class MainDialogClickListener implements View.OnClickListener {

    public final int action;

    /**
     * owner.activity must be a MainActivity; the casts below throw otherwise.
     */
    public final ActivityHolder owner;
    public final AlertDialog dialog;

    public MainDialogClickListener(ActivityHolder owner, AlertDialog dialog, int action) {
        this.action = action;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner.activity;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.clickEffect());
                    } else {
                        // Pre-API-26 fallback vibration lasts 50 ms here, not the 35 ms used by
                        // the other listeners.
                        vibrator.vibrate(50L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                this.dialog.dismiss();
                activity.tourRunning = false;
                return;
            }
            default: {
                ActivityHolder owner = this.owner;
                // The dialog is closed first and tourRunning is cleared before performClick, so
                // the click handler, which runs synchronously, already sees the tour as ended.
                this.dialog.dismiss();
                MainActivity activity = (MainActivity) owner.activity;
                activity.tourRunning = false;
                activity.findViewById(2131361891).performClick();
                return;
            }
        }
    }
}
