package app.ui;

import android.content.DialogInterface;

import app.holder.ActivityHolder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

/**
 * Marks the MainActivity dialog as dismissed. A nonzero mode also reopens the camera when isOpened() is
 * false, on the UI thread.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final ActivityHolder holder;

    public DialogDismissListener(ActivityHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (mode != 0) {
            MainActivity TT = (MainActivity)holder.activity;
            TT.dialogDismissed = true;
            if (TT.cameraView.isOpened() == false)
                TT.runOnUiThread(new AnimationRunnable(holder, 1));
            return;
        }
        ((MainActivity)holder.activity).dialogDismissed = true;
    }
}
