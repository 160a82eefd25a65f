package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.text.StringHelper;
import app.util.VibrationUtil;

/**
 * Share button of the collection's QR dialog (kind 4): sends the plant's link as plain text
 * through the system chooser, after the share text and the plant title shown in the sheet, as the
 * categories screen does.
 */
public final class ShareLinkClickListener implements View.OnClickListener {
    public final CollectionActivity activity;
    public final int kind;
    public final String link;

    public ShareLinkClickListener(CollectionActivity activity, int kind, String link) {
        this.activity = activity;
        this.kind = kind;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationUtil.lightEffect());
            } else {
                vibrator.vibrate(35);
            }
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_title));
        intent.putExtra(Intent.EXTRA_TEXT, StringHelper.concat(activity.getString(R.string.share_body) + " " + ((TextView) activity.findViewById(2131362036)).getText().toString() + activity.getString(R.string.exit_dialog_share_body), " ").append(link).toString());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.btn_share)));
    }
}
