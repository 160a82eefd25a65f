/*
 * Glide request listener for an image load on CategoriesActivity that shrinks the info card when
 * the load fails, and leaves a successful load to Glide. On failure, the card's current height,
 * converted to dp with MainActivity.density, picks the start and end of a 100 ms ValueAnimator
 * whose frames are passed to an AnimatedUpdateListener. The card also loses its elevation. When
 * the bottom sheet reports state 4, the animation instead starts from the live height and the
 * three floating buttons are shown again. Only mode 0 also reports the failure to Crashlytics.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.anim.AnimatedUpdateListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CardCollapseListener implements RequestListener {
  /**
   * Chooses the AnimatedUpdateListener id (4 for mode 0, 3 for mode 1, 7 for any other value) and
   * whether the failure goes to Crashlytics.
   */
  public final int mode;
  public final CategoriesActivity activity;

  public CardCollapseListener(final CategoriesActivity activity, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public boolean onResourceReady(final Object data, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    switch (this.mode) {
      case 0:
        final Drawable drawable = (Drawable) data;
        break;
      case 1:
        final Drawable drawable2 = (Drawable) data;
        break;
      default:
        final Drawable drawable3 = (Drawable) data;
        break;
    }
    // Returning false lets Glide deliver the drawable to its target as usual. Every mode returns
    // the same value.
    return false;
  }

  @Override
  public boolean onLoadFailed(final GlideException result, Object model, Target target, boolean isFirstResource) {
    final CategoriesActivity activity = this.activity;
    switch (this.mode) {
      case 0:
        // Only mode 0 sends the GlideException to Crashlytics. Mode 1 and the default branch skip
        // this step.
        FirebaseCrashlytics.getInstance().recordException(result);

        // The default range is 250 dp down to 64 dp, converted to pixels by density. It is used
        // when the height matches neither known size.
        float n = MainActivity.density;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(250.0f * n, 64.0f * n);
        // Height in pixels divided by density and rounded gives dp. At density 2.0, a 640 px card
        // gives 320 and animates from 640 px to 240 px. A 300 px card gives 150 and animates from
        // 300 px to 128 px.
        if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 320) {
          n = MainActivity.density;
          ofFloat = ValueAnimator.ofFloat(320.0f * n, 120.0f * n);
        } else if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density)
                == 150) {
          n = MainActivity.density;
          ofFloat = ValueAnimator.ofFloat(150.0f * n, 64.0f * n);
        }
        // In state 4 the size-based choice is discarded, and the card animates from its current
        // pixel height to 64 dp. This also covers heights that match neither known size.
        if (activity.bottomSheet.getState() == 4) {
          ofFloat = ValueAnimator.ofFloat(
                  activity.infoCard.getLayoutParams().height, 64.0f * MainActivity.density);
        }
        // Passes this listener and an id. Applying each animated value to the card is left to
        // AnimatedUpdateListener.
        ofFloat.addUpdateListener(new AnimatedUpdateListener(4, this));
        ofFloat.setDuration(100L);
        ofFloat.start();
        // Elevation drops to zero at once rather than with the animation. requestLayout asks for a
        // new layout pass.
        activity.infoCard.setCardElevation(0.0f);
        activity.infoCard.requestLayout();
        // The floating buttons are shown again only in state 4. In any other state their
        // visibility is left as it was.
        if (activity.bottomSheet.getState() == 4) {
          ((FloatingActionButton) activity.findViewById(R.id.more_info_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.collection_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.share_button)).show();
          break;
        }
        break;
      case 1:
        float n2 = MainActivity.density;
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(250.0f * n2, 64.0f * n2);
        if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 320) {
          n2 = MainActivity.density;
          ofFloat2 = ValueAnimator.ofFloat(320.0f * n2, 120.0f * n2);
        } else if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density)
                == 150) {
          n2 = MainActivity.density;
          ofFloat2 = ValueAnimator.ofFloat(150.0f * n2, 64.0f * n2);
        }
        if (activity.bottomSheet.getState() == 4) {
          ofFloat2 = ValueAnimator.ofFloat(
                  activity.infoCard.getLayoutParams().height, 64.0f * MainActivity.density);
        }
        // Same steps as mode 0 but with listener id 3 and no Crashlytics report.
        ofFloat2.addUpdateListener(new AnimatedUpdateListener(3, this));
        ofFloat2.setDuration(100L);
        ofFloat2.start();
        activity.infoCard.setCardElevation(0.0f);
        activity.infoCard.requestLayout();
        if (activity.bottomSheet.getState() == 4) {
          ((FloatingActionButton) activity.findViewById(R.id.more_info_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.collection_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.share_button)).show();
          break;
        }
        break;
      default:
        float n3 = MainActivity.density;
        ValueAnimator ofFloat3 = ValueAnimator.ofFloat(250.0f * n3, 64.0f * n3);
        if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density) == 320) {
          n3 = MainActivity.density;
          ofFloat3 = ValueAnimator.ofFloat(320.0f * n3, 120.0f * n3);
        } else if (Math.round(activity.infoCard.getLayoutParams().height / MainActivity.density)
                == 150) {
          n3 = MainActivity.density;
          ofFloat3 = ValueAnimator.ofFloat(150.0f * n3, 64.0f * n3);
        }
        if (activity.bottomSheet.getState() == 4) {
          ofFloat3 = ValueAnimator.ofFloat(
                  activity.infoCard.getLayoutParams().height, 64.0f * MainActivity.density);
        }
        // Any other mode uses listener id 7, also without a Crashlytics report.
        ofFloat3.addUpdateListener(new AnimatedUpdateListener(7, this));
        ofFloat3.setDuration(100L);
        ofFloat3.start();
        activity.infoCard.setCardElevation(0.0f);
        activity.infoCard.requestLayout();
        if (activity.bottomSheet.getState() == 4) {
          ((FloatingActionButton) activity.findViewById(R.id.more_info_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.collection_button)).show();
          ((FloatingActionButton) activity.findViewById(R.id.share_button)).show();
        }
        break;
    }
    // Returning false lets Glide run its own failure handling on the target, such as showing an
    // error drawable if one was set.
    return false;
  }
}
