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

/**
 * Long press on the device line of the Categories bug-report dialog (kind 1): copies this device's
 * ANDROID_ID to the clipboard and says so in a toast.
 */
public final class CategoriesLongClickListener implements View.OnLongClickListener {
    public final CategoriesActivity activity;
    public final int kind;

    public CategoriesLongClickListener(CategoriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationUtil.lightEffect());
            } else {
                vibrator.vibrate(35L);
            }
        } catch (Exception e) {
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name),
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_to_clipboard), Toast.LENGTH_LONG).show();
        return true;
    }
}
