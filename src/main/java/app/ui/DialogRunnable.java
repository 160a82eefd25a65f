/*
 * Shows a MainActivity dialog and starts a background DialogWaiter that watches the activity's
 * load flags for it. A nonzero mode first shuts the camera input and shows a two-line message.
 * Mode 0 shows v as it is, inside a try that drops any failure. The dismiss listener's mode
 * decides whether the camera comes back when the dialog closes.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.holder.ActivityHolder;
import app.helper.ViewHelper;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class DialogRunnable implements Runnable {
    public final int mode;
    public final ActivityHolder holder;
    public final View v;

    public DialogRunnable(ActivityHolder holder, View v, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.v = v;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            MainActivity TT = (MainActivity)holder.activity;
            // The camera is closed only when isOpened() is true. After that inputMode becomes "non" and
            // the camera view fades out.
            if (TT.cameraView.isOpened())
                TT.cameraView.close();
            TT.inputMode = "non";
            TT.cameraView.animate().alpha(0F).setDuration(150L);
            // fadeView is given the two view ids that AnimationRunnable mode 1 sets to 0.3 and 1,
            // here with 1 and 0 over 150 ms.
            ViewHelper.fadeView(TT, 2131362185, 1F, 150L);
            ViewHelper.fadeView(TT, 2131362237, 0F, 150L);
            ((TextView)v.findViewById(2131362069)).setText(
                    TT.getString(2131951998).split("\n")[0] + "\n" +
                            TT.getString(2131951998)
                                    .split("\n")[2]);
            // The text set above keeps the first and third lines of one string resource, so
            // "A\nB\nC" becomes "A\nC". The string needs at least three lines, because this branch
            // has no try.
            AlertDialog.Builder builder = new AlertDialog.Builder(TT);
            builder.setView(v);
            final AlertDialog al = builder.create();
            (al.getWindow().getAttributes()).windowAnimations = 2132017456;
            v.findViewById(2131362067)
                    .setOnClickListener(new MainActivityClickListener(holder, al, 0));
            // Mode 1 makes DialogDismissListener reopen the camera through AnimationRunnable if it
            // is still closed when the dialog goes away.
            al.setOnDismissListener(new DialogDismissListener(holder, 1));
            try {
                al.show();
            } catch (Exception e) { }
            // The waiter runs on its own thread, and mode 1 makes it wait for loadFinished alone.
            new Thread(new DialogWaiter(holder, al, 1)).start();
            return;
        }
        // In mode 0, an exception anywhere in building or showing the dialog ends run() without a
        // trace.
        try {
            View v = this.v;
            ActivityHolder holder = this.holder;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    (MainActivity)holder.activity);
            builder.setView(v);
            final AlertDialog al = builder.create();
            (al.getWindow().getAttributes())
                    .windowAnimations = 2132017456;
            v.findViewById(2131362067)
                    .setOnClickListener(new MainActivityClickListener(holder, al, 1));
            // mode is 0 here, so dismissal only sets dialogDismissed and does not reopen the
            // camera.
            al.setOnDismissListener(new DialogDismissListener(holder, mode));
            if (al.isShowing() == false)
                try {
                    al.show();
                } catch (Exception e) { }
            // The mode 0 waiter also stops waiting once loadTicks passes 120.
            new Thread(new DialogWaiter(holder, al, 0)).start();
            return;
        } catch (Exception e) {
            return;
        }
    }
}
