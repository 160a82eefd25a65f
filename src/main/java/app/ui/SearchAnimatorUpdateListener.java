/*
 * Animates the search screen's detail card height from a ValueAnimator. Each frame's float is
 * rounded to pixels and written into the card's layout params, and a layout pass is requested. The
 * activity is reached through the owner's activity field and cast to SearchActivity. All four
 * modes behave identically.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class SearchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * Its activity field must hold a SearchActivity; the cast on every frame depends on it.
     */
    public final SheetStateCallback2 owner;

    public SearchAnimatorUpdateListener(SheetStateCallback2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                SearchActivity activity = (SearchActivity)this.owner.activity;
                // The value must come from ofFloat for the Float cast. For example, 300.4 becomes
                // a 300 px height.
                activity.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                // Without requestLayout the new height would not be measured or drawn.
                activity.detailCard.requestLayout();
                return;
            case 1:
                SearchActivity activity2 = (SearchActivity)this.owner.activity;
                activity2.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity2.detailCard.requestLayout();
                return;
            case 2:
                SearchActivity activity3 = (SearchActivity)this.owner.activity;
                activity3.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity3.detailCard.requestLayout();
                return;
            default:
                SearchActivity activity4 = (SearchActivity)this.owner.activity;
                activity4.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity4.detailCard.requestLayout();
        }
    }
}
