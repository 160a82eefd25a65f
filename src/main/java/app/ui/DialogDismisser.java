package app.ui;

import android.app.AlertDialog;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.model.CollectionDatabase;

// Dismisses a dialog; mode 0 only does so while it is still showing.
public final class DialogDismisser implements Runnable {
    public final AlertDialog dialog;
    public final int mode;

    public DialogDismisser(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    /**
     * Mode 0 checks isShowing first, so a delayed run after the dialog has already closed does
     * nothing. Other modes dismiss without checking.
     */
    @Override
    public final void run() {
        final AlertDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                // Dismiss dialog if it is still showing
                if (dialog.isShowing())
                    dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
