/*
 * Runs one of four MainActivity view animations chosen by mode, as a Runnable so it can be posted
 * to the UI thread, as DialogDismissListener does with mode 1 to reopen the camera. Each
 * ViewPropertyAnimator chain starts on its own once configured, so only the color animator needs
 * an explicit start().
 */
package app.ui;

import android.animation.ValueAnimator;

import app.anim.AnimatedUpdateListener;
import app.holder.ActivityHolder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class AnimationRunnable implements Runnable {
    public final int mode;
    public final ActivityHolder holder;

    public AnimationRunnable(ActivityHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        int i = this.mode;
        if (i == 0) {
            ((MainActivity) holder.activity).cameraView.animate().alpha(1F).setDuration(250L);
            return;
        } else if (i == 1) {
            MainActivity TT = (MainActivity)holder.activity;
            // inputMode is set to "cam" before open(), so code that reads the mode sees the
            // camera as active.
            TT.inputMode = "cam";
            TT.cameraView.open();
            // These are the same two views that DialogRunnable later sets back to 1 and 0 when it
            // closes the camera.
            TT.findViewById(2131362185).animate().alpha(0.3F).setDuration(150L);
            TT.findViewById(2131362237).animate().alpha(1F).setDuration(150L);
            return;
        } else if (i == 2) {
            // Mode 2 animates from a resource color to white over 100 ms, and
            // AnimatedUpdateListener with code 9 receives each interpolated ARGB value.
            ValueAnimator colorAnimation = ValueAnimator.ofArgb(((MainActivity)holder.activity).getResources().getColor(2131099701), ((MainActivity)holder.activity).getResources().getColor(android.R.color.white));
            colorAnimation.addUpdateListener(new AnimatedUpdateListener(9, holder));
            colorAnimation.setDuration(100);
            colorAnimation.start();
            return;
        } else {
            // Any mode other than 0 to 2 fades four views out together over 100 ms, and the first
            // of them also shrinks to three quarters of its size.
            MainActivity TT = (MainActivity)holder.activity;
            TT.findViewById(2131361990).animate().alpha(0f).scaleX(0.75f).scaleY(0.75f).setDuration(100L);
            TT.findViewById(2131362113).animate().alpha(0F).setDuration(100L);
            TT.findViewById(2131362114).animate().alpha(0F).setDuration(100L);
            TT.findViewById(2131362436).animate().alpha(0F).setDuration(100L);
        }
    }
}
