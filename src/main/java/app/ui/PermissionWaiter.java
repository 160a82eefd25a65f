/*
 * Spins on the thread that runs it until a permission state is reached, then closes a dialog. Code
 * 0 waits for notifications to be enabled and posts a DialogDismisser to the UI thread. Every
 * other code waits for the camera permission, and also for fine location while the useLocation
 * pref is true (default true). It then dismisses the dialog directly if it is showing and clears
 * dialogShown.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.pm.PackageManager;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import androidx.core.content.ContextCompat;

public final class PermissionWaiter implements Runnable {
    /**
     * 0 selects the notification wait; all other values select the permission wait.
     */
    public final int action;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public PermissionWaiter(MainActivity i_activity, AlertDialog i_dialog, int i_action) {
        this.action = i_action;
        this.activity = i_activity;
        this.dialog = i_dialog;
    }

    @Override
    public final void run() {
        final AlertDialog dialog = this.dialog;
        final MainActivity activity = this.activity;

        switch (action) {
            case 0:
                do {
                    // Busy-wait until notifications are enabled
                } while (!(ContextCompat.getSystemService(activity, NotificationManager.class))
                        .areNotificationsEnabled());

                // Dismissal is posted to the UI thread through DialogDismisser code 0, whereas the
                // default branch calls dismiss on the current thread.
                activity.runOnUiThread(new DialogDismisser(dialog, 0));
                break;

            default:
                do {
                    // Busy-wait until the required permissions are granted
                } while ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) ||
                        ((MainActivity.prefs.getBoolean("useLocation", true) &&
                                (ContextCompat.checkSelfPermission(
                                        activity,
                                        Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED)) &&
                                MainActivity.prefs.getBoolean("useLocation", true)));

                // The isShowing check skips a dialog that is already closed, and dialogShown is
                // reset only when this branch did the dismissing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    activity.dialogShown = false;
                }
                break;
        }
    }
}
