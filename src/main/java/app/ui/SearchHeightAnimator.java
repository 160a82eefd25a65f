/*
 * Drives the height of SearchActivity's info card from a float ValueAnimator. Every type rounds
 * the animated value to pixels, writes it as the card's layout height and requests layout. Types 5
 * and 6 also suppress layout of the results RecyclerView while the card moves, and resume it only
 * when the value reaches 150 dp or 64 dp respectively. All other types do only the height update.
 */
package app.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

public final class SearchHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
	public final int type;
	public final SearchActivity activity;

	public SearchHeightAnimator(SearchActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		switch (type) {
			case 0: {
				// getAnimatedValue is cast to float, so the animator must be built with ofFloat.
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 1: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 2: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 3: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 4: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			case 5: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();

				// Suspender el diseño de la lista mientras la altura no llegue a 150dp
				if ((float) animation.getAnimatedValue() != (150.00f * MainActivity.density)) {
					((RecyclerView) activity.findViewById(R.id.ll_card).findViewById(R.id.fs_results_view)).suppressLayout(true);
				} else {
					((RecyclerView) activity.findViewById(R.id.ll_card).findViewById(R.id.fs_results_view)).suppressLayout(false);
				}
			} break;

			case 6: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();

				// Suspender el diseño de la lista mientras la altura no llegue a 64dp
				if ((float) animation.getAnimatedValue() != (64.00f * MainActivity.density)) {
					((RecyclerView) activity.findViewById(R.id.ll_card).findViewById(R.id.fs_results_view)).suppressLayout(true);
				} else {
					((RecyclerView) activity.findViewById(R.id.ll_card).findViewById(R.id.fs_results_view)).suppressLayout(false);
				}
			} break;

			case 7: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;

			default: {
				activity.infoCard.getLayoutParams().height = Math.round((float) animation.getAnimatedValue());
				activity.infoCard.requestLayout();
			} break;
		}
	}
}
