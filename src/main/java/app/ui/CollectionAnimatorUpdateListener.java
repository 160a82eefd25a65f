/*
 * Drives the height of the collection screen's detail card from a ValueAnimator. On each animation
 * frame it reads the animated float, rounds it to whole pixels, writes it into the card's layout
 * params and requests a layout so the new height is drawn. One instance serves several animations,
 * and the mode given at construction picks the branch. Modes 0 and 1 also freeze layout of the
 * detail gallery list while the card moves. They release the gallery only when the value equals a
 * target of 150 or 64 density-scaled pixels.
 */
package app.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

public final class CollectionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch in onAnimationUpdate. Modes 0 and 1 add gallery layout suppression; 2 to 5
     * and any other value only resize the card.
     */
    public final int mode;
    public final CollectionActivity activity;

    public CollectionAnimatorUpdateListener(CollectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                CollectionActivity activity = this.activity;
                // The cast to Float needs an animator built with ofFloat, or a ClassCastException
                // follows. For example, a frame value of 149.6 rounds to a height of 150 px.
                activity.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                // Changing the params alone does not resize the view. requestLayout schedules a
                // new measure and layout pass so the height takes effect on screen.
                activity.detailCard.requestLayout();
                // The gallery stays suppressed on every frame whose value differs from density
                // times 150. On a density of 3, only a value of exactly 450.0 lets it lay out
                // again.
                if ((Float) valueAnimator.getAnimatedValue() != MainActivity.density * 150) {
                    ((RecyclerView) activity.findViewById(R.id.sheetRecycler).findViewById(R.id.detailGallery)).suppressLayout(true);
                } else {
                    ((RecyclerView) activity.findViewById(R.id.sheetRecycler).findViewById(R.id.detailGallery)).suppressLayout(false);
                }
                return;
            case 1:
                CollectionActivity activity2 = this.activity;
                activity2.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity2.detailCard.requestLayout();
                // Same rule as mode 0 with a 64-unit target. On a density of 3, only a value of
                // exactly 192.0 releases the gallery.
                if ((Float) valueAnimator.getAnimatedValue() != MainActivity.density * 64) {
                    ((RecyclerView) activity2.findViewById(R.id.sheetRecycler).findViewById(R.id.detailGallery)).suppressLayout(true);
                } else {
                    ((RecyclerView) activity2.findViewById(R.id.sheetRecycler).findViewById(R.id.detailGallery)).suppressLayout(false);
                }
                return;
            case 2:
                CollectionActivity activity3 = this.activity;
                // Modes 2 through 5 and the default differ only in their number. Each one resizes
                // the card and leaves the gallery's layout state unchanged.
                activity3.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity3.detailCard.requestLayout();
                return;
            case 3:
                CollectionActivity activity4 = this.activity;
                activity4.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity4.detailCard.requestLayout();
                return;
            case 4:
                CollectionActivity activity5 = this.activity;
                activity5.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity5.detailCard.requestLayout();
                return;
            case 5:
                CollectionActivity activity6 = this.activity;
                activity6.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity6.detailCard.requestLayout();
                return;
            default:
                CollectionActivity activity7 = this.activity;
                activity7.detailCard.getLayoutParams().height = Math.round((Float) valueAnimator.getAnimatedValue());
                activity7.detailCard.requestLayout();
        }
    }
}
