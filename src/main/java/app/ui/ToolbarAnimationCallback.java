/*
 * Listens to a Glide image load and, when it fails, shrinks the detail card of one of three
 * screens. mode picks the screen and how target is read: 0 is a BackPressCallback holding a
 * CategoriesActivity, 1 is a CollectionActivity, and any other value is a SearchWatcher holding a
 * SearchActivity. Each branch picks start and end heights from the card's current height and
 * animates them over 100 ms through an AnimatedUpdateListener. It then drops the card's elevation
 * and, with the bottom sheet in state 4, shows its floating buttons. Both callbacks return false,
 * so Glide's normal target handling still runs.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import app.anim.AnimatedUpdateListener;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ToolbarAnimationCallback implements RequestListener {
    public final Object target;
    /**
     * mode also picks the AnimatedUpdateListener mode: 0 uses 6, 1 uses 8, and any other value
     * uses 12.
     */
    public final int mode;

    public ToolbarAnimationCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onLoadFailed(GlideException result, Object model, Target glideTarget, boolean isFirstResource) {
        Object target = this.target;
        switch (mode) {
            case 0:
                // Only modes 0 and 1 report the failure to Crashlytics; the search branch does
                // not.
                FirebaseCrashlytics.getInstance().recordException(result);
                // Heights are in pixels, as dp values times density. 250 to 64 dp is the fallback
                // when the card matches neither known height.
                ValueAnimator tempAnimation = ValueAnimator.ofFloat(new float[]{MainActivity.density * 250.0f, MainActivity.density * 64.0f});
                androidx.fragment.app.BackPressCallback holder = (androidx.fragment.app.BackPressCallback) target;
                // The current height is divided by density and rounded to compare in dp. E.g. at
                // density 2.0, 640 px gives 320 dp and animates 640 to 240 px. 300 px gives 150 dp
                // and animates 300 to 128 px.
                if (Math.round(((CategoriesActivity) holder.activity).infoCard.getLayoutParams().height / MainActivity.density) == 320) {
                    tempAnimation = ValueAnimator.ofFloat(new float[]{MainActivity.density * 320.0f, MainActivity.density * 120.0f});
                } else if (Math.round(((CategoriesActivity) holder.activity).infoCard.getLayoutParams().height / MainActivity.density) == 150) {
                    tempAnimation = ValueAnimator.ofFloat(new float[]{MainActivity.density * 150.0f, MainActivity.density * 64.0f});
                }
                // Bottom sheet state 4 overrides the picks above: the animation then starts from
                // the exact current pixel height instead of a fixed dp value.
                if (((CategoriesActivity) holder.activity).bottomSheet.getState() == 4) {
                    tempAnimation = ValueAnimator.ofFloat(new float[]{(float) ((CategoriesActivity) holder.activity).infoCard.getLayoutParams().height, MainActivity.density * 64.0f});
                }
                // The listener gets this callback, whose public target leads back to the same
                // screen.
                tempAnimation.addUpdateListener(new AnimatedUpdateListener(6, this));
                tempAnimation.setDuration(100);
                tempAnimation.start();
                ((CategoriesActivity) holder.activity).infoCard.setCardElevation(0.0f);
                ((CategoriesActivity) holder.activity).infoCard.requestLayout();
                // The floating buttons are shown only in state 4, after the shrink has started.
                if (((CategoriesActivity) holder.activity).bottomSheet.getState() == 4) {
                    ((FloatingActionButton) ((CategoriesActivity) holder.activity).findViewById(2131362116)).show();
                    ((FloatingActionButton) ((CategoriesActivity) holder.activity).findViewById(2131362115)).show();
                    ((FloatingActionButton) ((CategoriesActivity) holder.activity).findViewById(2131362118)).show();
                }
                break;
            case 1:
                FirebaseCrashlytics.getInstance().recordException(result);
                ValueAnimator tempAnimation2 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 250.0f, MainActivity.density * 64.0f});
                CollectionActivity collectionActivity = (CollectionActivity) target;
                if (Math.round(collectionActivity.detailCard.getLayoutParams().height / MainActivity.density) == 320) {
                    tempAnimation2 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 320.0f, MainActivity.density * 120.0f});
                } else if (Math.round(collectionActivity.detailCard.getLayoutParams().height / MainActivity.density) == 150) {
                    tempAnimation2 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 150.0f, MainActivity.density * 64.0f});
                }
                if (collectionActivity.bottomSheet.getState() == 4) {
                    tempAnimation2 = ValueAnimator.ofFloat(new float[]{(float) collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 64.0f});
                }
                tempAnimation2.addUpdateListener(new AnimatedUpdateListener(8, this));
                tempAnimation2.setDuration(100);
                tempAnimation2.start();
                collectionActivity.detailCard.setCardElevation(0.0f);
                collectionActivity.detailCard.requestLayout();
                if (collectionActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton) collectionActivity.findViewById(2131362116)).show();
                    // The collection screen shows button 2131362118 only when hasDetails is set,
                    // and it shows 2131362117 where the other screens show 2131362115.
                    if (collectionActivity.hasDetails) {
                        ((FloatingActionButton) collectionActivity.findViewById(2131362118)).show();
                    }
                    ((FloatingActionButton) collectionActivity.findViewById(2131362117)).show();
                    break;
                }
                break;
            default:
                ValueAnimator tempAnimation3 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 250.0f, MainActivity.density * 64.0f});
                SearchWatcher searchWatcher = (SearchWatcher) target;
                if (Math.round(((SearchActivity) searchWatcher.target).resultCard.getLayoutParams().height / MainActivity.density) == 320) {
                    tempAnimation3 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 320.0f, MainActivity.density * 120.0f});
                } else if (Math.round(((SearchActivity) searchWatcher.target).resultCard.getLayoutParams().height / MainActivity.density) == 150) {
                    tempAnimation3 = ValueAnimator.ofFloat(new float[]{MainActivity.density * 150.0f, MainActivity.density * 64.0f});
                }
                if (((SearchActivity) searchWatcher.target).bottomSheet.getState() == 4) {
                    tempAnimation3 = ValueAnimator.ofFloat(new float[]{(float) ((SearchActivity) searchWatcher.target).resultCard.getLayoutParams().height, MainActivity.density * 64.0f});
                }
                tempAnimation3.addUpdateListener(new AnimatedUpdateListener(12, this));
                tempAnimation3.setDuration(100);
                tempAnimation3.start();
                ((SearchActivity) searchWatcher.target).resultCard.setCardElevation(0.0f);
                ((SearchActivity) searchWatcher.target).resultCard.requestLayout();
                if (((SearchActivity) searchWatcher.target).bottomSheet.getState() == 4) {
                    ((FloatingActionButton) ((SearchActivity) searchWatcher.target).findViewById(2131362116)).show();
                    ((FloatingActionButton) ((SearchActivity) searchWatcher.target).findViewById(2131362115)).show();
                    ((FloatingActionButton) ((SearchActivity) searchWatcher.target).findViewById(2131362118)).show();
                    // Returning false lets Glide pass the failure on to the target as well.
                    return false;
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object obj, Object model, Target glideTarget, DataSource dataSource, boolean isFirstResource) {
        // The cast throws ClassCastException if the load produced something other than a Drawable.
        // Every mode returns false, so Glide still delivers the resource to its target.
        Drawable val = (Drawable) obj;
        switch (mode) {
            case 0: break;
            case 1: break;
            default: break;
        }
        return false;
    }
}
