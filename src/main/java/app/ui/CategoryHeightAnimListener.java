/*
 * Drives the info card's height from a float ValueAnimator. Each frame rounds the animated value
 * to whole pixels, stores it as the card's layout height and requests a new layout. Modes 6 and 7
 * also keep the category RecyclerView's layout suppressed until a frame lands on the target
 * height, which is 150 dp or 64 dp converted with MainActivity.density. Every other mode only sets
 * the height.
 */
package app.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Animates the height of the info card. Modes 6 and 7 also suppress layout of the
 * category list until the card reaches its target height.
 */
public final class CategoryHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The activity whose infoCard is resized, and whose category list is suppressed in modes 6 and
     * 7.
     */
    public final CategoriesActivity activity;
    public final int mode;

    public CategoryHeightAnimListener(CategoriesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * The animator must produce Float values, as ValueAnimator.ofFloat does; other value types
     * throw ClassCastException at the cast.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Modes 0 to 5 and the default branch all do the same thing.
        switch (mode) {
            case 0 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                // Changing the layout params alone does not resize the view; requestLayout makes
                // the new height take effect on the next layout pass.
                activity.infoCard.requestLayout();
            }
            case 1 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
            case 2 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
            case 3 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
            case 4 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
            case 5 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
            case 6 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();

                // The rounded pixel comparison is only true on a frame whose value rounds to 150 dp in
                // pixels, normally the final frame when that is the end value. Until then the list
                // stays suppressed. If the animator ends elsewhere, the list stays suppressed.
                if (Math.round((Float) animation.getAnimatedValue()) != Math.round(150 * MainActivity.density)) {
                    ((RecyclerView) activity.findViewById(R.id.mainLayout).findViewById(R.id.categoriesDisplay)).suppressLayout(true);
                } else {
                    ((RecyclerView) activity.findViewById(R.id.mainLayout).findViewById(R.id.categoriesDisplay)).suppressLayout(false);
                }
            }
            case 7 -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();

                // Same rule as mode 6, with a 64 dp target. At density 2.0 the list is released
                // only on a frame whose value rounds to 128 px, so 128.4 releases it and 127.4
                // does not.
                if (Math.round((Float) animation.getAnimatedValue()) != Math.round(64 * MainActivity.density)) {
                    ((RecyclerView) activity.findViewById(R.id.mainLayout).findViewById(R.id.categoriesDisplay)).suppressLayout(true);
                } else {
                    ((RecyclerView) activity.findViewById(R.id.mainLayout).findViewById(R.id.categoriesDisplay)).suppressLayout(false);
                }
            }
            default -> {
                activity.infoCard.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                activity.infoCard.requestLayout();
            }
        }
    }
}
