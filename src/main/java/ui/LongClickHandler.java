package ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * A long press on the error dialog's device id line copies the ANDROID_ID to the clipboard and
 * confirms with a toast (as on the other screens).
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final GalleryChooseActivity activity;
    public final int mode;

    public LongClickHandler(GalleryChooseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText(activity.getString(R.string.device_id_text),
                        Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_id_copied), Toast.LENGTH_LONG).show();
        return true;
    }
}
