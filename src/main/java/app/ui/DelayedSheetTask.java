package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

/**
 * Runs 150 ms after the result sheet was hidden, when the fades it started are over. Kind 0 takes
 * the faded result view 2131362388 out of the layout; kind 1 (the camera was reopened) takes the
 * faded view 2131362391 out and fades the camera view back in.
 */
public final class DelayedSheetTask implements Runnable {
    public final SheetStateCallback owner;
    public final int kind;

    public DelayedSheetTask(SheetStateCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) owner.host;
        if (kind == 0) {
            activity.findViewById(2131362388).setVisibility(View.GONE);
        } else {
            activity.findViewById(2131362391).setVisibility(View.GONE);
            activity.cameraView.animate().alpha(1.0F).setDuration(250L);
        }
    }
}
