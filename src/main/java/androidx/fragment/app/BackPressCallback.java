package androidx.fragment.app;

import android.app.Activity;
import android.os.Build;

import androidx.activity.OnBackPressedCallback;

import com.quanevo.minecraftvn123.theplantae.R;

/**
 * The system back handler of the tab screens (each passes its own kind; all act alike): like the
 * bottom bar's back item, it closes the screen with the back transition.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;

    public BackPressCallback(Activity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (Build.VERSION.SDK_INT >= 22) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.nav_animationenter2, R.anim.nav_animationexit2);
    }
}
