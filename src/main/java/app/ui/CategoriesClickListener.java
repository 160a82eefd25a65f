/*
 * Handles clicks on the categories screen, choosing one of three behaviours by the type fixed at
 * construction and reaching the screen through the owner's activity field, cast to
 * CategoriesActivity. Type 0 hides the bottom sheet. Type 1 gives a short vibration, grows the
 * info card to 150 dp over 150 ms through a CategoriesHeightAnimator of type 3, and expands the
 * sheet. Any other type vibrates and then hides the sheet.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util.VibrationUtil;

public final class CategoriesClickListener implements View.OnClickListener {
	public final int type;
	public final SheetStateCallback2 owner;

	public CategoriesClickListener(SheetStateCallback2 owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		SheetStateCallback2 owner = this.owner;
		switch (type) {
			case 0: {
				// Ocultar la hoja inferior de la lista de categorías
				((CategoriesActivity) owner.activity).bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
			} break;

			case 1: {
				// Mostrar la tarjeta de información con una animación de altura
				CategoriesActivity activity = (CategoriesActivity) owner.activity;

				// Any exception from the vibrator is caught here, so the animation and the sheet
				// change below still run. API 26 and later use the VibrationUtil tick; older
				// releases use a 35 ms one-shot.
				try {
					Vibrator Vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Vibrator.vibrate(VibrationUtil.createTick());
					} else {
						Vibrator.vibrate(35);
					}
				} catch (Exception ignored) {}

				// The animation runs from the card's current layout height to 150 × density
				// pixels. For example, at density 3 it goes from a height of 0 to 450 px. The
				// listener writes each frame's value back into the card.
				ValueAnimator expand_animator = ValueAnimator.ofFloat(activity.infoCard.getLayoutParams().height, 150.00f * MainActivity.density);
				expand_animator.setDuration(150);
				expand_animator.addUpdateListener(new CategoriesHeightAnimator(owner, 3));
				expand_animator.start();
				activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
			} break;

			default: {
				// Ocultar la hoja inferior de la lista de categorías
				CategoriesActivity activity = (CategoriesActivity) owner.activity;

				try {
					Vibrator Vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Vibrator.vibrate(VibrationUtil.createTick());
					} else {
						Vibrator.vibrate(35);
					}
				} catch (Exception ignored) {}

				activity.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
			} break;
		}
	}
}
