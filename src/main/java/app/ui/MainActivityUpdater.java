/*
 * Runs delayed UI updates on the main screen; the holder supplies the MainActivity and the mode
 * picks the update. Mode 0 brings the camera controls back to full view. Modes 1 and 4 hide the
 * message box only if it still shows one given message. Mode 2 fades the ad banner out. Modes 3, 5
 * and any other value clear the title and reset the search menu item.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import app.helper.ViewHelper;
import app.holder.ActivityHolder;

/**
 * Written as a Runnable so it can be posted to a Handler; MainResultsListener posts mode 1 one
 * second after it shows the plant message.
 */
public final class MainActivityUpdater implements Runnable {
    public final int mode;
    public final ActivityHolder holder;

    public MainActivityUpdater(ActivityHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        MainActivity activity;
        switch (this.mode) {
            case 0:
                activity = (MainActivity) this.holder.activity;
                // A set uiLocked skips the restore entirely, and the mainLayout alpha test skips
                // it when the layout is already at full opacity.
                if (!activity.uiLocked && activity.findViewById(R.id.mainLayout).getAlpha() != 1.0f) {
                    activity.drawer.animate().alpha(1.0f).setDuration(250L);
                    // Alpha 0.75 at scale 1.0 is the resting look of fabMain that
                    // MainResultsListener compares against when it marks a plant as found.
                    activity.findViewById(R.id.fabMain).animate().alpha(0.75f).scaleX(1.0f).scaleY(1.0f).setDuration(200L);
                    // A disabled model button comes back at 0.5 instead of 1.0.
                    if (activity.findViewById(R.id.fabModel).isEnabled()) {
                        ViewHelper.fadeView(activity, R.id.fabModel, 1.0f, 100L);
                    } else {
                        ViewHelper.fadeView(activity, R.id.fabModel, 0.5f, 100L);
                    }
                    ViewHelper.fadeView(activity, R.id.fabFlashlight, 1.0f, 100L);
                    ViewHelper.fadeView(activity, R.id.fabGallery, 1.0f, 100L);
                }
                return;
            case 1:
                activity = (MainActivity) this.holder.activity;
                // Checking the text first stops this delayed hide from closing a different message
                // shown during the wait.
                if (((TextView) activity.findViewById(R.id.msg)).getText().toString().equals(activity.getString(R.string.dialog2))) {
                    ((FrameLayout) activity.findViewById(R.id.msg).getParent()).animate().alpha(0.0f).setDuration(150L);
                }
                return;
            case 2:
                ViewHelper.fadeView(this.holder.activity, R.id.mainAdBanner, 0.0f, 100L);
                return;
            case 3:
                activity = (MainActivity) this.holder.activity;
                ((TextView) activity.findViewById(R.id.titleString)).setText("");
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setTitle(activity.getString(R.string.action_search));
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setIcon(activity.getResources().getDrawable(R.drawable.ic_search_vector));
                return;
            case 4:
                activity = (MainActivity) this.holder.activity;
                // Same test as mode 1, but for the dialog3 message.
                if (((TextView) activity.findViewById(R.id.msg)).getText().toString().equals(activity.getString(R.string.dialog3))) {
                    ((FrameLayout) activity.findViewById(R.id.msg).getParent()).animate().alpha(0.0f).setDuration(150L);
                }
                return;
            case 5:
                activity = (MainActivity) this.holder.activity;
                ((TextView) activity.findViewById(R.id.titleString)).setText("");
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setTitle(activity.getString(R.string.action_search));
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setIcon(activity.getResources().getDrawable(R.drawable.ic_search_vector));
                return;
            default:
                activity = (MainActivity) this.holder.activity;
                ((TextView) activity.findViewById(R.id.titleString)).setText("");
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setTitle(activity.getString(R.string.action_search));
                activity.bottomNavigation.getMenu().findItem(R.id.nav_search).setIcon(activity.getResources().getDrawable(R.drawable.ic_search_vector));
                return;
        }
    }
}
