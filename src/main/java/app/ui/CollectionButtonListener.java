/*
 * Handles taps on the collection screen's bottom sheet; the holder supplies the CollectionActivity
 * whose sheet and detail card change, and the mode picks the action. Mode 0 sets the sheet to
 * state 5 without vibrating. Mode 1 buzzes, grows the detail card and sets state 3. Any other
 * value buzzes and sets state 5.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.util.VibrationUtil;

public final class CollectionButtonListener implements View.OnClickListener {

    public final SheetStateCallback2 holder;
    /**
     * Negative values and anything above 1 take the default branch.
     */
    public final int mode;

    public CollectionButtonListener(SheetStateCallback2 categoriesHolder, int i2) {
        this.mode = i2;
        this.holder = categoriesHolder;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.mode;
        SheetStateCallback2 categoriesHolder = this.holder;
        switch (i2) {
            case 0:
                ((CollectionActivity) categoriesHolder.activity).bottomSheet.setState(5);
                break;
            case 1: {
                CollectionActivity collectionActivity = (CollectionActivity) categoriesHolder.activity;
                try {
                    // Any exception from getting or using the vibrator, a null service included,
                    // is swallowed so the sheet still changes state.
                    Vibrator vibrator = (Vibrator) collectionActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                // Grow the detail card to 150dp before expanding the sheet
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 150);
                valueAnimatorOfFloat.setDuration(150);
                // Mode 3 lands in CollectionHeightAnimator's default branch, which writes each
                // frame into the card height.
                valueAnimatorOfFloat.addUpdateListener(new CollectionHeightAnimator(categoriesHolder, 3));
                valueAnimatorOfFloat.start();
                // The sheet state is set at once, not after the 150 ms animation ends.
                collectionActivity.bottomSheet.setState(3);
                break;
            }
            default: {
                CollectionActivity collectionActivity = (CollectionActivity) categoriesHolder.activity;
                try {
                    Vibrator vibrator = (Vibrator) collectionActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                collectionActivity.bottomSheet.setState(5);
                break;
            }
        }
    }
}
