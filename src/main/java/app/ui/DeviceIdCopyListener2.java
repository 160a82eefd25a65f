/*
 * Handles a long press in CategoriesActivity. It gives a short vibration, puts the device's
 * Android ID on the clipboard under a localized label, and confirms with a long toast. The action
 * code is stored, but case 0 shares the default label, so every value runs this same branch.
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

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.util.VibrationUtil;

public final class DeviceIdCopyListener2 implements View.OnLongClickListener {
    /**
     * Selects the branch in onLongClick, though any int ends up in the single shared case.
     */
    public final int action;
    public final CategoriesActivity activity;

    public DeviceIdCopyListener2(CategoriesActivity activity, int i_action) {
        this.action = i_action;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        final CategoriesActivity activity = this.activity;

        switch (action) {
            case 0:
            default:
                try {
                    // Any vibration failure is swallowed, so a device without a vibrator still
                    // gets the copy and the toast below.
                    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationUtil.shortEffect());

                    } else {
                        // Supposed to be deprecated
                        v.vibrate(35);
                    }
                } catch (Exception ignore) {
                }

                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(
                                activity.getString(R.string.simple_about_device_id),
                                Settings.Secure.getString(activity.getContentResolver(),
                                        Settings.Secure.ANDROID_ID)));

                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.toast_id_copied),
                        Toast.LENGTH_LONG).show();

                // Returning true consumes the long press, so the view does not also run a normal
                // click when the finger lifts.
                return true;
        }
    }
}
