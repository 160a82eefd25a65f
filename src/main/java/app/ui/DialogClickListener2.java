package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.helper.ViewHelper;

/**
 * Button handler of the main screen's dialogs, by code:
 * 0, 8, 16: exit buttons of the server-unavailable and blocked-device dialogs (close the app);
 * 1: retry of the server-unavailable dialog (restart through the splash screen);
 * 9, 10, 24: copy the device id (blocked-device dialogs, about dialog);
 * 11: OK once the setup works again (restart the main screen);
 * 22, 23: next on the one-time scan guides (Guide_scan_6, Guide_scan_7);
 * 3, 4, 12, 15, 18-21 and any other code: close the dialog.
 */
public final class DialogClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int code;

    public DialogClickListener2(MainActivity activity, AlertDialog dialog, int code) {
        this.activity = activity;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.code) {
            case 0:
            case 8:
            case 16:
                this.dialog.dismiss();
                activity.dialogShowing = false;
                activity.dialogShown = false;
                activity.finishAffinity();
                break;
            case 1:
                this.dialog.dismiss();
                activity.dialogShowing = false;
                new ActionTask(activity, 19).run();
                break;
            case 9:
            case 10:
            case 24:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.device_id), Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.id_copied), Toast.LENGTH_LONG).show();
                activity.deviceIdCopied = true;
                break;
            case 11:
                this.dialog.dismiss();
                activity.dialogShowing = false;
                Intent intent = new Intent(activity, MainActivity.class);
                if (activity.getIntent().getStringExtra("imageUri") != null)
                    intent.putExtra("imageUri", activity.getIntent().getStringExtra("imageUri"));
                activity.startActivity(intent);
                activity.finish();
                break;
            case 22:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_scan_6", true);
                this.dialog.dismiss();
                activity.dialogShown = false;
                break;
            case 23:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_scan_7", true);
                this.dialog.dismiss();
                activity.dialogShown = false;
                break;
            case 3:
            case 4:
            case 12:
                this.dialog.dismiss();
                activity.dialogShown = false;
                activity.dialogShowing = false;
                break;
            default:
                this.dialog.dismiss();
                activity.dialogShowing = false;
                break;
        }
    }
}
