/*
 * Drives a card's height from a float ValueAnimator on one of three activities, picked by kind: 0
 * for CategoriesActivity, 1 for CollectionActivity, any other value for SearchActivity. While the
 * card's elevation is nonzero, each frame writes the rounded animated value into the card's layout
 * height and requests a new layout. Once the elevation reads zero, it cancels its own animator and
 * starts a 150 ms animator from the current height to 64 density-scaled pixels, driven by another
 * listener. If the bottom sheet is then in state 4, it also shows floating action buttons.
 */
package app.ui;

import android.animation.ValueAnimator;

import androidx.appcompat.app.AppCompatActivity;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CardHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch, and with it the class that activity is cast to; a kind that does not match
     * the activity's class throws ClassCastException on the first frame.
     */
    public final int kind;
    public final AppCompatActivity activity;
    /**
     * The animator this listener is attached to, kept so the listener can cancel it from inside
     * its own update callback.
     */
    public final ValueAnimator animator;

    public CardHeightAnimatorListener(AppCompatActivity baseActivity, ValueAnimator valueAnimator, int i) {
        this.kind = i;
        this.activity = baseActivity;
        this.animator = valueAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ValueAnimator valueAnimator2 = this.animator;
        AppCompatActivity baseActivity = this.activity;
        switch (this.kind) {
            case 0:
                CategoriesActivity categoriesActivity = (CategoriesActivity) baseActivity;
                // Elevation acts as the continue flag: any nonzero value keeps the card following
                // the animated height, and zero switches to the settle path below.
                if (categoriesActivity.infoCard.getCardElevation() != 0.0f) {
                    // The cast to Float needs an animator built with ofFloat; an animated value of
                    // 120.6 is rounded to 121 px.
                    categoriesActivity.infoCard.getLayoutParams().height = Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    categoriesActivity.infoCard.requestLayout();
                    return;
                }
                // Cancelling stops further frames to this listener, so the settle animator started
                // next is the only one writing the card's height.
                valueAnimator2.cancel();
                // Starts from the height last written and ends at 64 scaled by
                // MainActivity.density; with density 2.0 the target is 128 px.
                ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{(float) categoriesActivity.infoCard.getLayoutParams().height, MainActivity.density * 64.0f});
                ofFloat.setDuration(150);
                ofFloat.addUpdateListener(new CategoryHeightAnimListener(categoriesActivity, 8));
                ofFloat.start();
                // Buttons are shown only in bottom-sheet state 4; in any other state the method
                // returns with them unchanged.
                if (categoriesActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton) categoriesActivity.findViewById(2131362116)).show();
                    ((FloatingActionButton) categoriesActivity.findViewById(2131362115)).show();
                    ((FloatingActionButton) categoriesActivity.findViewById(2131362118)).show();
                    return;
                }
                return;
            case 1:
                CollectionActivity collectionActivity = (CollectionActivity) baseActivity;
                if (collectionActivity.detailCard.getCardElevation() != 0.0f) {
                    collectionActivity.detailCard.getLayoutParams().height = Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    collectionActivity.detailCard.requestLayout();
                    return;
                }
                valueAnimator2.cancel();
                ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{(float) collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 64.0f});
                ofFloat2.setDuration(150);
                ofFloat2.addUpdateListener(new CollectionAnimatorUpdateListener(collectionActivity, 5));
                ofFloat2.start();
                // Unlike the other two branches, this one shows a different third button, and it
                // shows its middle button only when hasDetails is true.
                if (collectionActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton) collectionActivity.findViewById(2131362116)).show();
                    if (collectionActivity.hasDetails) {
                        ((FloatingActionButton) collectionActivity.findViewById(2131362118)).show();
                    }
                    ((FloatingActionButton) collectionActivity.findViewById(2131362117)).show();
                    return;
                }
                return;
            // Every kind other than 0 and 1 lands here and is treated as SearchActivity.
            default:
                SearchActivity searchActivity = (SearchActivity) baseActivity;
                if (searchActivity.infoCard.getCardElevation() != 0.0f) {
                    searchActivity.infoCard.getLayoutParams().height = Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    searchActivity.infoCard.requestLayout();
                    return;
                }
                valueAnimator2.cancel();
                ValueAnimator ofFloat3 = ValueAnimator.ofFloat(new float[]{(float) searchActivity.infoCard.getLayoutParams().height, MainActivity.density * 64.0f});
                ofFloat3.setDuration(150);
                ofFloat3.addUpdateListener(new SearchHeightAnimator(searchActivity, 7));
                ofFloat3.start();
                if (searchActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton) searchActivity.findViewById(2131362116)).show();
                    ((FloatingActionButton) searchActivity.findViewById(2131362115)).show();
                    ((FloatingActionButton) searchActivity.findViewById(2131362118)).show();
                    return;
                }
                return;
        }
    }
}
