/*
 * Handles image-load outcomes for the search screen's preview card. A successful load changes
 * nothing and lets the image loader display the picture as usual. A failed load shrinks the
 * preview card over 100 ms, taking the start and end heights from the card's current size and the
 * bottom sheet's state. It also removes the card's shadow and brings back the info, share and
 * library buttons when the sheet is collapsed. The mode only changes the code handed to the
 * animation listener.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.anim.AnimatedUpdateListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CardAnimationCallback implements RequestListener {
    /**
     * Selects the code passed to AnimatedUpdateListener on failure: 0 gives 13, 1 gives 14, any
     * other value gives 15; nothing else in either callback depends on it.
     */
    public final int mode;
    /**
     * Screen whose previewCard, bottomSheet and floating buttons the failure path reads and
     * changes.
     */
    public final SearchActivity activity;

    public CardAnimationCallback(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Returning false in every mode tells Glide the resource was not consumed here, so it still
     * sets the drawable on its target; the cast value is not used further.
     */
    @Override
    public final boolean onResourceReady(Object drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (mode) {
            case 0:
                Drawable image = (Drawable) drawable;
                return false;
            case 1:
                image = (Drawable) drawable;
                return false;
            default:
                image = (Drawable) drawable;
                return false;
        }
    }

    /**
     * Returning false keeps Glide's normal failure handling, so the target's own failure callback
     * still runs after the card starts shrinking.
     */
    @Override
    public final boolean onLoadFailed(GlideException result, Object model, Target target, boolean isFirstResource) {
        SearchActivity s = activity;
        switch (mode) {
            case 0:
                float minHeightDp = 64f;
                // Shrink the preview card from its current size
                ValueAnimator animator = ValueAnimator.ofFloat(250 * MainActivity.density, MainActivity.density * 64);
                // The layout height is in pixels, so dividing by density and rounding gives dp.
                // With density 2.75 and a height of 880 px the result is 320, so the card animates
                // from 880 px to 330 px (120 dp). A 150 dp card goes to 64 dp, and any other size
                // falls back to 250 dp to 64 dp.
                if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 320) {
                    animator = ValueAnimator.ofFloat(320 * MainActivity.density, MainActivity.density * 120);
                } else if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 150) {
                    animator = ValueAnimator.ofFloat(150 * MainActivity.density, MainActivity.density * minHeightDp);
                }

                // A collapsed sheet overrides the size table: the animation starts from the card's
                // actual pixel height, whatever it is, and still ends at 64 dp.
                if (s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    animator = ValueAnimator.ofFloat(s.previewCard.getLayoutParams().height, MainActivity.density * minHeightDp);
                }

                // The listener is called with each animated value and holds a reference back to
                // this callback; only the code differs per mode.
                animator.addUpdateListener(new AnimatedUpdateListener(13, this));
                animator.setDuration(100);
                animator.start();
                // Elevation and layout changes are applied right after the animation starts;
                // requestLayout makes the card re-measure with its current layout parameters.
                s.previewCard.setCardElevation(0);
                s.previewCard.requestLayout();
                // The sheet state is read again here, so the buttons reappear only if the sheet is
                // still collapsed at this point.
                if ((s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED)) {
                    // Animating UI elements
                    ((FloatingActionButton) s.findViewById(R.id.infoButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.shareButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.libraryButton)).show();
                }
                return false;
            // Same steps as mode 0, with listener code 14.
            case 1:
                minHeightDp = 64f;
                animator = ValueAnimator.ofFloat(250 * MainActivity.density, MainActivity.density * 64);
                if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 320) {
                    animator = ValueAnimator.ofFloat(320 * MainActivity.density, MainActivity.density * 120);
                } else if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 150) {
                    animator = ValueAnimator.ofFloat(150 * MainActivity.density, MainActivity.density * minHeightDp);
                }

                if (s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    animator = ValueAnimator.ofFloat(s.previewCard.getLayoutParams().height, MainActivity.density * minHeightDp);
                }

                animator.addUpdateListener(new AnimatedUpdateListener(14, this));
                animator.setDuration(100);
                animator.start();
                s.previewCard.setCardElevation(0);
                s.previewCard.requestLayout();
                if ((s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED)) {
                    // Animating UI elements
                    ((FloatingActionButton) s.findViewById(R.id.infoButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.shareButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.libraryButton)).show();
                }
                return false;
            // Same steps again for every other mode, with listener code 15.
            default:
                minHeightDp = 64f;
                animator = ValueAnimator.ofFloat(250 * MainActivity.density, MainActivity.density * 64);
                if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 320) {
                    animator = ValueAnimator.ofFloat(320 * MainActivity.density, MainActivity.density * 120);
                } else if (Math.round(s.previewCard.getLayoutParams().height / MainActivity.density) == 150) {
                    animator = ValueAnimator.ofFloat(150 * MainActivity.density, MainActivity.density * minHeightDp);
                }

                if (s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    animator = ValueAnimator.ofFloat(s.previewCard.getLayoutParams().height, MainActivity.density * minHeightDp);
                }

                animator.addUpdateListener(new AnimatedUpdateListener(15, this));
                animator.setDuration(100);
                animator.start();
                s.previewCard.setCardElevation(0);
                s.previewCard.requestLayout();
                if ((s.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED)) {
                    // Animating UI elements
                    ((FloatingActionButton) s.findViewById(R.id.infoButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.shareButton)).show();
                    ((FloatingActionButton) s.findViewById(R.id.libraryButton)).show();
                }
                return false;
        }
    }
}
