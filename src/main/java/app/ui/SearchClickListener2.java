/*
 * Click handler for the search screen's bottom sheet, reaching the SearchActivity through the
 * owner's activity field. Mode 0 hides the sheet without feedback. Mode 1 gives a light vibration,
 * grows the detail card to 150 density units over 150 ms and expands the sheet. Any other mode
 * gives a light vibration and hides the sheet.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SearchClickListener2 implements View.OnClickListener {
    public final int mode;
    public final SheetStateCallback2 owner;

    public SearchClickListener2(SheetStateCallback2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SheetStateCallback2 owner = this.owner;

        switch (mode) {
            case 0:
                ((SearchActivity) owner.activity).bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            case 1:
                SearchActivity activity = (SearchActivity) owner.activity;
                try {
                    // Light effect on API 26 and later, 35 ms pulse before that. Errors are
                    // printed so the sheet still changes state.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The animation starts from the card's current layout height, so a card that is
                // partly resized continues from where it is. On a density of 2.5 the target is 375
                // px.
                ValueAnimator animator = ValueAnimator.ofFloat(activity.detailCard.getLayoutParams().height, MainActivity.density * 150);
                animator.setDuration(150);
                // Any mode of SearchAnimatorUpdateListener performs the same resize, so mode 3
                // only labels the instance.
                animator.addUpdateListener(new SearchAnimatorUpdateListener(owner, 3));
                animator.start();
                // The sheet expands while the card is still growing; the two are not sequenced.
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
                SearchActivity activity2 = (SearchActivity) owner.activity;
                try {
                    Vibrator vibrator = (Vibrator) activity2.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity2.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
        }
    }
}
