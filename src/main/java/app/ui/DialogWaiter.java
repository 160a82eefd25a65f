/*
 * Runs on a background thread and spins until MainActivity reports its load as done. It then hands
 * a still-showing dialog to DialogDismisser on the UI thread and sleeps one second before the
 * thread ends. Mode 0 also stops once loadTicks exceeds 120, while any other mode waits for
 * loadFinished alone.
 */
package app.ui;

import android.app.AlertDialog;

import app.holder.ActivityHolder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class DialogWaiter implements Runnable {
    public final int mode;
    public final ActivityHolder holder;
    public final AlertDialog dlg;

    public DialogWaiter(ActivityHolder holder, AlertDialog dlg, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.dlg = dlg;
    }

    @Override
    public final void run() {
        MainActivity TT;
        if (mode != 0) {
            do {
                // holder.activity is read again on each pass, so the loop checks whichever
                // activity the holder currently references.
                TT = (MainActivity)holder.activity;
            } while (TT.loadFinished == false);
            if (dlg.isShowing())
                TT.runOnUiThread(new DialogDismisser(dlg, 1));
            try {
                Thread.sleep(1000);
            } catch (Exception e) { }
            return;
        } else {
            do {
                TT = (MainActivity)holder.activity;
            } while (!(TT.loadFinished || TT.loadTicks > 120));
            if (dlg.isShowing())
                TT.runOnUiThread(new DialogDismisser(dlg, 1));
            try {
                Thread.sleep(1000);
            } catch (Exception e) { }
            return;
        }
    }
}
