package ui;

import android.app.AlertDialog;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;

/**
 * The cancel button of the gallery chooser's dialogs: mode 0 (low memory) closes the dialog;
 * mode 1 (set-up error) also closes the screen.
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final GalleryChooseActivity activity;
    public final AlertDialog dialog;
    public final int mode;

    public DialogClickHandler(GalleryChooseActivity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (mode == 1) {
            activity.finish();
        }
    }
}
