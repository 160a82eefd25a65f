/*
 * One dismiss listener whose mode picks what to restore after a dialog closes. Mode 0 clears
 * MainActivity's dialog flag. Mode 1 ends the tour dialog on the MainActivity held by an
 * ActivityHolder: it opens the drawer, changes the action button and header, blanks the tour menu
 * entry, and 750 ms later posts TourStarter in mode 1. Any other mode either replays a
 * SplashActivity's deferred search or clears its update flag.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import androidx.core.view.GravityCompat;
import app.holder.ActivityHolder;

// Dialog dismiss handling; the mode selects the owning screen.
public final class DismissHandler implements DialogInterface.OnDismissListener {
    /**
     * Its type depends on mode: MainActivity for 0, ActivityHolder for 1 and SplashActivity
     * otherwise. Any other pairing fails with a ClassCastException at dismiss time.
     */
    public final Object target;
    public final int mode;

    public DismissHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                ((MainActivity) this.target).dialogShowing = false;
                break;
            case 1:
                final ActivityHolder th = (ActivityHolder) this.target;
                final MainActivity mainActivity = (MainActivity) th.activity;

                // Clears the tour flag before the UI changes, so MainActivity no longer treats the
                // tour dialog as showing.
                mainActivity.tourDialogShowing = false;
                mainActivity.drawer.openDrawer(GravityCompat.START);

                // Set icon
                mainActivity.actionButton.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.ic_arrow_back_custom));
                mainActivity.actionButton.show();

                // If the header or the menu item is missing, the exception is swallowed and only
                // these steps are skipped; the delayed tour step below still runs.
                try {
                    // Set title
                    ((TextView)mainActivity.findViewById(R.id.headerMainTitle)).setText(mainActivity.getString(R.string.ResultActivity_animateTitle));

                    // Clear tour tutorial menu item
                    mainActivity.navigationView.getMenu().findItem(R.id.navTour).setTitle("");
                    mainActivity.navigationView.getMenu().findItem(R.id.navTour).setIcon(null);
                } catch (Exception ignored) {
                }

                // Handler() binds to the looper of the thread running onDismiss, and TourStarter
                // runs on that thread after 750 ms.
                new Handler().postDelayed(new TourStarter(th, 1), 750);
                break;
            default:
                final SplashActivity sf = (SplashActivity) this.target;
                // A search deferred during the splash is replayed with the stored image URI,
                // shortcut action and query; otherwise only updatePending is cleared.
                if (sf.hasPendingTask) {
                    sf.openSearchResult(sf.imageUri, sf.shortcutAction, sf.searchQuery);
                } else {
                    sf.updatePending = false;
                }
                break;
        }
    }
}
