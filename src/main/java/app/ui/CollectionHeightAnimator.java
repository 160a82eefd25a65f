/*
 * Resizes the collection screen's detail card on each frame of a float ValueAnimator by copying
 * the animated value into the card's layout height. Every mode value, 0 through 2 and any other,
 * runs the same steps, so the stored mode does not change the result.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

public final class CollectionHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final SheetStateCallback2 holder;
    public final int mode;

    public CollectionHeightAnimator(SheetStateCallback2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Called once per animation frame on the thread that runs the animator; each call replaces the
     * previous height.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CollectionActivity collectionActivity;
        switch (this.mode) {
            case 0:
                collectionActivity = (CollectionActivity) this.holder.activity;
                // The animated value must be a Float, as ValueAnimator.ofFloat produces, or the
                // cast throws; Math.round turns 299.6 into 300 px.
                collectionActivity.detailCard.getLayoutParams().height = Math.round(((Float) animator.getAnimatedValue()).floatValue());
                // Changing the height inside the existing params object does not re-measure the
                // view by itself, so requestLayout is needed for the new height to show.
                collectionActivity.detailCard.requestLayout();
                return;
            case 1:
                collectionActivity = (CollectionActivity) this.holder.activity;
                collectionActivity.detailCard.getLayoutParams().height = Math.round(((Float) animator.getAnimatedValue()).floatValue());
                collectionActivity.detailCard.requestLayout();
                return;
            case 2:
                collectionActivity = (CollectionActivity) this.holder.activity;
                collectionActivity.detailCard.getLayoutParams().height = Math.round(((Float) animator.getAnimatedValue()).floatValue());
                collectionActivity.detailCard.requestLayout();
                return;
            default:
                collectionActivity = (CollectionActivity) this.holder.activity;
                collectionActivity.detailCard.getLayoutParams().height = Math.round(((Float) animator.getAnimatedValue()).floatValue());
                collectionActivity.detailCard.requestLayout();
                return;
        }
    }
}
