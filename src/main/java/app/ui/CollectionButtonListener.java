package app.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import haptics.Haptics;

/**
 * Bottom sheet buttons of the collection screen; state 5 hides the sheet and state 3 expands it.
 */
public final class CollectionButtonListener implements View.OnClickListener {

    public final CategoriesHolder holder;
    public final int mode;

    public CollectionButtonListener(CategoriesHolder categoriesHolder, int i2) {
        this.mode = i2;
        this.holder = categoriesHolder;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.mode;
        CategoriesHolder categoriesHolder = this.holder;
        switch (i2) {
            case 0:
                ((CollectionActivity) categoriesHolder.host).bottomSheet.I(5);
                break;
            case 1: {
                CollectionActivity collectionActivity = (CollectionActivity) categoriesHolder.host;
                try {
                    Vibrator vibrator = (Vibrator) collectionActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(Haptics.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                // Grow the detail card to 150dp before expanding the sheet
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 150);
                valueAnimatorOfFloat.setDuration(150);
                valueAnimatorOfFloat.addUpdateListener(new CollectionHeightAnimator(categoriesHolder, 3));
                valueAnimatorOfFloat.start();
                collectionActivity.bottomSheet.I(3);
                break;
            }
            default: {
                CollectionActivity collectionActivity = (CollectionActivity) categoriesHolder.host;
                try {
                    Vibrator vibrator = (Vibrator) collectionActivity.getSystemService("vibrator");
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(Haptics.shortVibration());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }
                collectionActivity.bottomSheet.I(5);
                break;
            }
        }
    }
}
