/*
 * Handles the vibration setting switch on the main screen. It gives a short haptic tick, then
 * records the new checked state in the AtomicBoolean it shares with MainActivity and marks the
 * settings as changed.
 */
package app.ui;

import app.util.VibrationUtil;

import android.os.Build;
import android.os.Vibrator;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checked-change listener used by {@code MainActivity}: vibrates briefly and stores the new state.
 */
public final class VibrationToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    /**
     * Holder shared with the activity; this listener only writes it.
     */
    public final AtomicBoolean enabled;

    public VibrationToggleListener(MainActivity activity, AtomicBoolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override public final void onCheckedChanged(android.widget.CompoundButton view, boolean isChecked) {
        MainActivity activity = this.activity;
        try {
            // The "vibrator" string is the Context.VIBRATOR_SERVICE name.
            Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
            // VibrationEffect needs API 26; older devices get the plain 35 ms duration call.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.shortEffect());
            } else {
                vibrator.vibrate(35L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        enabled.set(isChecked);
        // Marks settings as changed so the activity knows the stored state differs.
        activity.settingsChanged = true;
    }

}
