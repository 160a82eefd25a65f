/*
 * Each frame of a float ValueAnimator is applied to the info card of the CategoriesActivity
 * reached through the owner. The value is rounded to whole pixels, stored as the layout height,
 * and requestLayout makes it take effect. CategoriesClickListener builds this listener with type
 * 3, which falls to the default branch.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;

/**
 * Same height update as SearchHeightAnimator, reading the activity through the sheet callback; all
 * types behave alike.
 */
public final class CategoriesHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
	public final int type;
	public final SheetStateCallback2 owner;

	public CategoriesHeightAnimator(SheetStateCallback2 owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		switch (type) {
			case 0: {
				CategoriesActivity activity = (CategoriesActivity) owner.activity;
				// The animated value must be a Float, as ValueAnimator.ofFloat produces; an
				// animator built with ofInt would fail this cast. Rounding turns 299.6 into 300.
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 1: {
				CategoriesActivity activity = (CategoriesActivity) owner.activity;
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 2: {
				CategoriesActivity activity = (CategoriesActivity) owner.activity;
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			default: {
				CategoriesActivity activity = (CategoriesActivity) owner.activity;
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;
		}
	}
}
