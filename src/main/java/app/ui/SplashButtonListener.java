/*
 * Handles the two buttons of the splash screen's dialog. Mode 0 gives a short buzz, closes the
 * dialog and, unless the 'reduceLoad_bugReport' preference is true, asks ViewHelper.getDocument
 * for 'system' and 'crashes' with SplashCallback mode 4 as the listener. Any other mode gives a
 * long buzz, closes the dialog and then either resumes the pending search or clears updatePending.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.helper.ViewHelper;
import app.util.VibrationUtil;

public final class SplashButtonListener implements View.OnClickListener {

    public final SplashActivity activity;
    /**
     * 0 picks the first branch; every other value runs the default.
     */
    public final int mode;

    public SplashButtonListener(SplashActivity splashActivity, int i2) {
        this.mode = i2;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    // Vibration errors are dropped silently here but printed in the default
                    // branch; in both branches the dialog still closes.
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                splashActivity.dialog.dismiss();
                // A missing preference counts as false, so the request runs unless the flag was
                // stored as true.
                if (!splashActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(splashActivity.firestore, "system", "crashes", 1).addOnCompleteListener(new SplashCallback(splashActivity, 4));
                    break;
                }
                break;
            default:
                try {
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.longVibration());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                splashActivity.dialog.dismiss();
                // Without hasPendingTask the work is not resumed, so the in-progress flag is
                // cleared to let a later attempt start.
                if (splashActivity.hasPendingTask) {
                    // The image URI, shortcut action and search query kept on the activity are
                    // passed back as they are.
                    splashActivity.openSearchResult(splashActivity.imageUri, splashActivity.shortcutAction, splashActivity.searchQuery);
                } else {
                    splashActivity.updatePending = false;
                }
                break;
        }
    }
}
