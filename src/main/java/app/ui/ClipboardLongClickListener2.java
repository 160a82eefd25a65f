/*
 * Handles a long press by giving a short haptic tick, copying the device's Settings.Secure
 * ANDROID_ID to the clipboard as plain text, and showing a long toast. The clip label and the
 * toast text both come from string resources of the SplashActivity it holds. The index passed at
 * construction picks a switch branch, but every branch runs the same steps and returns true. A
 * failed vibration is caught in every branch, so the copy and the toast still happen on devices
 * with no working vibrator.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.util.VibrationUtil;

/**
 * Holds the activity so it can reach system services, resources and the content resolver when the
 * press happens, not when the listener is built.
 */
public final class ClipboardLongClickListener2 implements View.OnLongClickListener {

    /**
     * Selects the switch branch; all branches behave the same, so any value, including one outside
     * 0–4, produces the same result.
     */
    public final int i;
    public final SplashActivity activity;

    public ClipboardLongClickListener2(SplashActivity activity, int i) {
        this.i = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        SplashActivity activity = this.activity;
        switch (this.i) {
            case 0:
                try {
                    // getSystemService returns null when the service is unavailable; the resulting
                    // exception, like any failure from vibrate, lands in the catch below so the
                    // clipboard step is never skipped.
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    // VibrationEffect exists only from API 26, so older devices get the legacy
                    // one-shot vibrate of 35 ms instead of the shared click effect.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                // Runs only after the clip has been set; duration code 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                // Returning true consumes the long press, so the view's ordinary click handler
                // does not also fire when the finger lifts.
                return true;
            // Same as the other branches, except that a vibration failure here is dropped without
            // printing a stack trace.
            case 1:
                try {
                    Vibrator vibrator1 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator1.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator1.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                return true;
            case 2:
                try {
                    Vibrator vibrator2 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator2.vibrate(35L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                return true;
            case 3:
                try {
                    Vibrator vibrator3 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator3.vibrate(35L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                return true;
            case 4:
                try {
                    Vibrator vibrator4 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator4.vibrate(35L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                return true;
            // Catches every index other than 0–4, negative values included, and repeats the same
            // vibrate, copy and toast sequence.
            default:
                try {
                    Vibrator vibrator5 = (Vibrator) activity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator5.vibrate(VibrationUtil.clickEffect());
                    } else {
                        vibrator5.vibrate(35L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(activity.getString(2131951938), Settings.Secure.getString(activity.getContentResolver(), "android_id")));
                Toast.makeText(activity.getApplicationContext(), activity.getString(2131952147), 1).show();
                return true;
        }
    }
}
