/*
 * Handles the buttons of the splash screen's alert dialogs, with the constructor's mode choosing
 * the action. Mode 0 also gives a short buzz after the dismiss. Modes 2, 4 and 6 first open a mail
 * chooser, and the even modes 8 through 18 plus the default first open a web link. The odd modes 1
 * through 19 only close.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.util.VibrationUtil;

public final class SplashDialogClickListener implements View.OnClickListener {
    /**
     * Only 0 to 19 have their own cases; any other value, such as 20 or -1, takes the default and
     * opens the link.
     */
    public final int mode;

    /**
     * Kept so the listener can close the dialog it was attached to, whichever button fired.
     */
    public final AlertDialog dialog;

    /**
     * Provides the system services, content resolver and preferences used below, and is the screen
     * finished at the end.
     */
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity splashActivity, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.activity = splashActivity;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        Dialog dialog = this.dialog;
        // Every button closes the dialog and the splash screen; some first send a mail or open a link
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                // The dismiss runs before the buzz, so the dialog is already closed if vibration
                // throws; the error is printed and the activity still finishes.
                try {
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                splashActivity.finish();
                return;
            case 1:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 2: {
                dialog.dismiss();
                // Settings.Secure's ANDROID_ID for this device is appended to the mail subject
                // after 'ID '.
                String androidId = Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
                // Only apps that handle mail match a SENDTO intent with a mailto URI, and
                // createChooser lets the user pick one.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "help@mail.example", null));
                intent.putExtra("android.intent.extra.SUBJECT", "The Plantae issue - ID " + androidId);
                splashActivity.startActivity(Intent.createChooser(intent, "The Plantae issue"));
                // finish runs right after the chooser starts, so the splash screen closes while
                // the mail app opens.
                splashActivity.finish();
                return;
            }
            case 3:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 4: {
                dialog.dismiss();
                // Same mail steps as mode 2.
                String androidId = Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "help@mail.example", null));
                intent.putExtra("android.intent.extra.SUBJECT", "The Plantae issue - ID " + androidId);
                splashActivity.startActivity(Intent.createChooser(intent, "The Plantae issue"));
                splashActivity.finish();
                return;
            }
            case 5:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 6: {
                dialog.dismiss();
                // Same mail steps as modes 2 and 4.
                String androidId = Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "help@mail.example", null));
                intent.putExtra("android.intent.extra.SUBJECT", "The Plantae issue - ID " + androidId);
                splashActivity.startActivity(Intent.createChooser(intent, "The Plantae issue"));
                splashActivity.finish();
                return;
            }
            case 7:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 8:
                dialog.dismiss();
                // The link comes from the 'overloadReason' preference; when that key is absent,
                // the built-in fallback address is parsed instead.
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 9:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 10:
                dialog.dismiss();
                // Same link steps as mode 8; the preference is read again on each click, so a
                // value saved after the dialog was built is still used.
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 11:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 12:
                dialog.dismiss();
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 13:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 14:
                dialog.dismiss();
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 15:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 16:
                dialog.dismiss();
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 17:
                dialog.dismiss();
                splashActivity.finish();
                return;
            case 18:
                dialog.dismiss();
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
            case 19:
                dialog.dismiss();
                splashActivity.finish();
                return;
            default:
                dialog.dismiss();
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.prefs.getString("overloadReason", "https://forum.example/posts/1"))));
                splashActivity.finish();
                return;
        }
    }
}
