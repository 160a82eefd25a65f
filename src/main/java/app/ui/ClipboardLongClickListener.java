/*
 * Long-click handler for SearchActivity that gives a short vibration, then copies the device's
 * Settings.Secure android_id to the clipboard as plain text and confirms with a long toast. Both
 * values of mode run the same steps, so mode does not change the outcome.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class ClipboardLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final SearchActivity activity;

    public ClipboardLongClickListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final boolean onLongClick(View v) {
        Context context = activity;
        if (mode != 0) {
            // A vibration failure, such as a missing vibrator service, is caught and printed so
            // that the clipboard copy still runs.
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                // API 26 and later take a VibrationEffect from VibrationUtil.oneShotEffect(),
                // while older releases take a plain duration of 35 ms.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationUtil.oneShotEffect());
                } else {
                    vibrator.vibrate(35L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copies the device's Android ID to the clipboard
            ((ClipboardManager) context.getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText(context.getString(2131951938),
                    Settings.Secure.getString(context.getContentResolver(), "android_id")));
            // Toast duration 1 is Toast.LENGTH_LONG, and the clip label and the toast text both
            // come from string resources.
            Toast.makeText(context.getApplicationContext(), context.getString(2131952147), 1).show();
            // Returning true consumes the long press, so the view does not also handle it as a
            // click.
            return true;
        }
        // Mode 0 takes this path, which has the same vibration, copy and toast as the branch
        // above.
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.oneShotEffect());
            } else {
                vibrator.vibrate(35L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ClipboardManager) context.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText(context.getString(2131951938),
                Settings.Secure.getString(context.getContentResolver(), "android_id")));
        Toast.makeText(context.getApplicationContext(), context.getString(2131952147), 1).show();
        return true;
    }
}
