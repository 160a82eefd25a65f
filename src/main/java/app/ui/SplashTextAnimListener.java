/*
 * When the splash animation ends, sets the developer text and fades it to full opacity over 150
 * ms, starting from whatever alpha it currently has.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

public final class SplashTextAnimListener extends AnimatorListenerAdapter {

    public final SplashActivity activity;
    /**
     * Stored but never read, so every mode behaves the same.
     */
    @SuppressWarnings("unused")
    public final int mode;

    public SplashTextAnimListener(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((TextView) activity.findViewById(R.id.splashDeveloperText)).setText("Example Studio");
        activity.findViewById(R.id.splashDeveloperText).animate().alpha(1f).setDuration(150);
        super.onAnimationEnd(animation);
    }
}
