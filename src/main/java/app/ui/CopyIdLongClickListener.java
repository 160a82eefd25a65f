/*
 * Handles long presses that copy the device's Settings.Secure.ANDROID_ID to the clipboard under
 * the device_id label and confirm with a long toast. Every branch first gives a short vibration,
 * and the event is always consumed by returning true. The type picks a branch. Branches differ
 * only in whether a vibration failure is printed or silently ignored, and in whether
 * MainActivity.deviceIdCopied is set, which happens for types 0, 2 and 6 only. Any type outside 0
 * to 7 falls into the default branch, which behaves like types 3, 4 and 5.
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
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/// Copies the device ID to the clipboard on long click.
public final class CopyIdLongClickListener implements View.OnLongClickListener {
    /**
     * Used as the Context for system services, strings and the content resolver, and owns the
     * deviceIdCopied flag.
     */
    public final MainActivity activity;
    /**
     * Fixed at construction; values 0 to 7 have their own case, anything else uses default.
     */
    public final int type;

    public CopyIdLongClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }


    /**
     * Returning true marks the long click as consumed, so the view does not also deliver a normal
     * click for the same press.
     */
    @Override
    public final boolean onLongClick(View v) {
        MainActivity i = activity;
        // Each case ends in break; removing one would fall through and repeat the vibration, copy
        // and toast of the next case.
        switch (type) {
            case 0:
                // Vibration errors are caught here so a device without a vibrator still gets the
                // ID copied.
                try {
                    Vibrator v2 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        v2.vibrate(VibrationUtil.shortVibration());
                    } else {
                        // Pre-API-26 path: vibrate(long) with a fixed 35 ms duration; API 26 and
                        // later use VibrationUtil.shortVibration() instead.
                        v2.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager emojiCode = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                // newPlainText takes the label first and the text second, so the clip's label is
                // the device_id string and its content is the ANDROID_ID value, read fresh on each
                // press.
                emojiCode.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                // The toast comes after setPrimaryClip, so it appears only if setting the clip did
                // not throw.
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                // Set after the toast; types 1, 3, 4, 5, 7 and default leave the flag as it was.
                i.deviceIdCopied = true;
                break;
            case 1:
                try {
                    Vibrator vibrator2 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator2.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator2.vibrate(35);
                    }
                } catch (Exception e) {/*ignored*/}
                ClipboardManager emojiCode2 = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                emojiCode2.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                break;
            case 2:
                try {
                    Vibrator vibrator3 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator3.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator3.vibrate(35);
                    }
                } catch (Exception e) {/*ignored*/}
                ClipboardManager idCode = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                idCode.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                // Same flag update as type 0, so types 0 and 2 leave the activity in the same
                // state.
                i.deviceIdCopied = true;
                break;
            case 3:
                try {
                    Vibrator vibrator4 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator4.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator4.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager code = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                code.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                // Type 3 differs from type 1 only in printing vibration failures.
                break;
            case 4:
                try {
                    Vibrator vibrator5 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator5.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator5.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager clipCode = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                clipCode.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                break;
            case 5:
                try {
                    Vibrator v6 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        v6.vibrate(VibrationUtil.shortVibration());
                    } else {
                        v6.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager idCode6 = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                idCode6.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                break;
            case 6:
                try {
                    Vibrator vibrator7 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator7.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator7.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager idCode7 = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                idCode7.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                // Third and last branch that records the copy on the activity.
                i.deviceIdCopied = true;
                break;
            case 7:
                try {
                    Vibrator vibrator8 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator8.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator8.vibrate(35);
                    }
                } catch (Exception e) {/*ignored*/}
                ClipboardManager idCode8 = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                idCode8.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                break;
            // Reached for any type other than 0 to 7, e.g. -1 or 8.
            default:
                try {
                    Vibrator vibrator9 = (Vibrator) i.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator9.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator9.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager emojiCode9 = (ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE);
                emojiCode9.setPrimaryClip(ClipData.newPlainText(i.getString(R.string.device_id), Settings.Secure.getString(i.getContentResolver(), Settings.Secure.ANDROID_ID)));
                // No break follows because default is the last label; control falls out of the
                // switch to the return.
                Toast.makeText(i.getApplicationContext(), i.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
        }
        // Reached after every branch.
        return true;
    }
}
