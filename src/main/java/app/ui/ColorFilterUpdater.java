/*
 * Tints the app bar image on each frame of a color animation. The animator's current value is read
 * as an ARGB int and applied as a MULTIPLY color filter, or the filter is cleared when the value
 * equals white.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class ColorFilterUpdater implements ValueAnimator.AnimatorUpdateListener {
     public final int kind;
     /**
      * Supplies the activity whose app bar image is tinted. It is read again on every frame.
      */
     public final ViewScaleState host;

    public ColorFilterUpdater(ViewScaleState mainActivity, int kind) {
        this.kind = kind;
        this.host = mainActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                // The animator must produce Integer values, for example from ValueAnimator.ofArgb.
                // Any other value type makes this cast throw.
                int i = (int) animation.getAnimatedValue();
                AppCompatActivity activity = this.host.activity;
                // Multiplying by white leaves every pixel unchanged, so clearing the filter gives
                // the same look. An animation that ends at white therefore removes the filter on
                // its last frame.
                if (i == activity.getResources().getColor(android.R.color.white)) {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).clearColorFilter();
                } else {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).setColorFilter(i, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }

            case 1: {
                int i = (int) animation.getAnimatedValue();
                AppCompatActivity activity = this.host.activity;
                if (i == activity.getResources().getColor(android.R.color.white)) {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).clearColorFilter();
                } else {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).setColorFilter(i, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }

            default: {
                int i = (int) animation.getAnimatedValue();
                AppCompatActivity activity = this.host.activity;
                if (i == activity.getResources().getColor(android.R.color.white)) {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).clearColorFilter();
                } else {
                    ((ImageView)activity.findViewById(R.id.appbar_imageView)).setColorFilter(i, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }
        }


    }
}
