/*
 * On a long press, gives a light vibration and copies the device's Settings.Secure ANDROID_ID
 * string to the clipboard. The clip is plain text labelled with the app name, and a long toast
 * then confirms the copy. Mode 0 and every other mode run identical steps. Returning true marks
 * the long press as consumed.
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
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class CollectionLongClickListener implements View.OnLongClickListener {
    /**
     * Stored but not used to vary behaviour: both switch branches do the same work.
     */
    public final int mode;
    public final CollectionActivity activity;

    public CollectionLongClickListener(CollectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context activity = this.activity; int scanned = CollectionActivity.initialIndex; switch (mode) {
            case 0:
                    try {
                        // Light effect on API 26 and later, 35 ms pulse before that. Vibration
                        // failures are caught so the copy still happens.
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationUtil.lightEffect());
                        } else {
                            vibrator.vibrate(35L);
                        }
                    } catch (Exception e) {

                    }

                    // Obtained through the system service; the ClipboardManager cast matches the
                    // android.content import.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Creates a new text clip to put on the clipboard
                    ClipData clip =
                            ClipData.newPlainText(activity.getString(R.string.app_name),
                                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                    // Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                    // The application context backs the toast, and LENGTH_LONG keeps the
                    // confirmation visible longer than the default short duration.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_to_clipboard), Toast.LENGTH_LONG).show();
                    // true tells the view the long press was handled, so it does not fire further
                    // handling for this gesture.
                    return true;
            default:
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {

                }

                ClipboardManager clipboard2 = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip2 =
                        ClipData.newPlainText(activity.getString(R.string.app_name),
                                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

                // Set the clipboard's primary clip.
                clipboard2.setPrimaryClip(clip2);
                // Same confirmation as mode 0, again followed by consuming the event.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_to_clipboard), Toast.LENGTH_LONG).show();
                return true;
        }
    }
}
