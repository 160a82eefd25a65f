package app.ui;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import haptics.Haptics;
import util.ViewHelper;

/**
 * Handles the two splash dialog buttons: mode 0 sends a bug report, any other mode retries
 * loading.
 */
public final class SplashButtonListener implements View.OnClickListener {

    public final SplashActivity activity;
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
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(Haptics.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                splashActivity.dialog.dismiss();
                // The crash report is fetched only while the reduceLoad_bugReport preference is
                // false (its default).
                if (!splashActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.fetchDocument(splashActivity.db, "system", "crashes", 1).c(new SplashCallback(splashActivity, 4));
                    break;
                }
                break;
            default:
                try {
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(Haptics.longVibration());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                splashActivity.dialog.dismiss();
                // Without loadcondition the work is not resumed, so the in-progress flag is
                // cleared to let a later attempt start.
                if (splashActivity.loadcondition) {
                    splashActivity.res(splashActivity.imageURL, splashActivity.isCamShortcut, splashActivity.reseText);
                } else {
                    splashActivity.isAsyncInProgress = false;
                }
                break;
        }
    }
}
