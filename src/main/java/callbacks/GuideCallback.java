package callbacks;

import app.helper.ViewHelper;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;

/**
 * End of a guide tour (Spotlight): records which guide steps have been seen, so the tour is not
 * shown again. Guide_collection_1 is the shared first tour of the categories, collection and
 * search screens; Guide_collection_2 / _3 the extra steps of the collection / categories and
 * search screens; Guide_search_1 the search screen's scroll-card tour. kind, as passed by
 * DispatchTask: 10 categories full tour, 11 collection full tour, 12 search full tour.
 */
public final class GuideCallback implements OnSpotlightStateChangedListener {
    public final int kind;

    public GuideCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onEnded() {
        switch (kind) {
            case 10:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_1", true);
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_3", true);
                return;
            case 11:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_1", true);
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_2", true);
                return;
            case 12:
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_1", true);
                ViewHelper.putBoolean(MainActivity.prefs, "Guide_collection_3", true);
                return;
            default:
                return;
        }
    }
}
