/*
 * Drives MainActivity views from a ValueAnimator in one of two ways, chosen by variant: 0 treats
 * each animated value as a colour for an image tint, and any other value treats it as a pixel
 * height for a view.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    public final MainActivity activity;

    public ToolbarAnimationListener(final MainActivity activity, final int n) {
        this.variant = n;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final MainActivity mainActivity = this.activity;
        switch (this.variant) {
            default: {
                final Object sharedState = MainActivity.sharedState;
                // The animated value must be a Float; it is rounded to whole pixels, so 120.6
                // becomes 121, and requestLayout applies it.
                mainActivity.findViewById(2131362577).getLayoutParams().height = Math
                        .round((float)valueAnimator.getAnimatedValue());
                mainActivity.findViewById(2131362577).requestLayout();
                break;
            }
            case 0: {
                final Object sharedState = MainActivity.sharedState;
                final int intValue = (int)valueAnimator.getAnimatedValue();
                // White clears the filter, since multiplying by white leaves the image unchanged;
                // other colours tint it with MULTIPLY. The animator must produce Integer values
                // here.
                if (intValue == mainActivity.getResources().getColor(android.R.color.white)) {
                    ((ImageView)mainActivity.findViewById(2131361990)).clearColorFilter();
                    break;
                }
                ((ImageView)mainActivity.findViewById(2131361990)).setColorFilter(intValue, PorterDuff.Mode.MULTIPLY);
                break;
            }
        }
    }
}
