package androidx.fragment.app;

import android.app.Activity;
import android.os.Build;

import androidx.activity.OnBackPressedCallback;

import com.quanevo.minecraftvn123.theplantae.R;

/**
 * The system back handler of the tab screens (kind 1 Categories, 2 Collection, 4 Menu, 5 Purchase,
 * 6 Search): like the bottom bar's back item, it closes the screen with the back transition.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackPressCallback(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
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
