package app.ui;

import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import common.UiHelper;
import mainscreen.TourHost;
import tourlistener.TourDismissListener;
import tourpanel.PanelState;
import tourshape.TourShape;
import tourtarget.TourStep;
import tourtarget.TourTargetBuilder;

/**
 * Mode 0 resets the search field and the search menu item. Every other mode runs the six-step
 * tutorial tour.
 */
public final class TourStarter implements Runnable {
    public final TourHost host;
    public final int mode;

    public TourStarter(TourHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        MainActivity activity;

        PanelState tour;

        TourShape corners;
        TourTargetBuilder tutorialSpot1;
        TourTargetBuilder tutorialSpot2;
        TourTargetBuilder tutorialSpot4;
        TourTargetBuilder tutorialSpot3;
        TourTargetBuilder tutorialSpot5;
        TourTargetBuilder tutorialSpot6;

        switch (mode) {
            default:
                activity = (MainActivity)host.activity;

                float radius;
                float selection;
                float selection1;

                tutorialSpot1 = new TourTargetBuilder(activity);
                tutorialSpot1.setTarget(activity.homeButton);
                tutorialSpot1.title = activity.getString(R.string.mainActivity_tutorial_home_title);
                tutorialSpot1.description = activity.getString(R.string.mainActivity_tutorial_home_message);
                tutorialSpot1.interpolator = new DecelerateInterpolator();
                tutorialSpot1.duration = 250;
                // The first two spots use fixed sizes of 76 and 44 dp, scaled by density. For
                // example, at a density of 3, 76 dp becomes 228 px.
                corners = new TourShape(76 * MainActivity.density, 76 * MainActivity.density, 21 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot1.shape = corners;
                TourStep t1 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot1, radius);

                tutorialSpot2 = new TourTargetBuilder(activity);
                tutorialSpot2.setTarget(activity.findViewById(R
                        .id.mainActivity_photoSearchNavigation));
                tutorialSpot2.title = activity.getString(R.string.mainActivity_tutorial_camera_title);
                tutorialSpot2.description = activity.getString(R.string.mainActivity_tutorial_camera_message);
                tutorialSpot2.interpolator = new DecelerateInterpolator();
                tutorialSpot2.duration = 250;
                corners = new TourShape(44 * MainActivity.density, 44 * MainActivity.density, 19 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot2.shape = corners;
                TourStep t2 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot2, radius);

                tutorialSpot3 = new TourTargetBuilder(activity);
                tutorialSpot3.setTarget(activity.navigationView
                        .findViewById(R.id.mainActivity_savedMenuItem));
                tutorialSpot3.title = activity.getString(R.string.mainActivity_tutorial_savedItems_title);
                tutorialSpot3.description = activity.getString(R.string.mainActivity_tutorial_savedItems_message);
                tutorialSpot3.interpolator = new DecelerateInterpolator();
                tutorialSpot3.duration = 250;
                // The highlight is the item's measured height and width plus 8 dp. The items must
                // already be laid out, otherwise getHeight returns 0 and the highlight shrinks to
                // 8 dp.
                selection = activity.navigationView.findViewById(R.id.mainActivity_savedMenuItem).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.mainActivity_savedMenuItem).getWidth() +
                        8 * MainActivity.density;
                corners = new TourShape(selection, radius, 16 * MainActivity.density);
                // radius is reused here: after sizing the shape, it is reset to the 16 dp value
                // passed to buildStep.
                radius = 16 * MainActivity.density;
                tutorialSpot3.shape = corners;
                TourStep t3 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot3, radius);

                tutorialSpot4 = new TourTargetBuilder(activity);
                tutorialSpot4.setTarget(activity.navigationView
                        .findViewById(R.id.mainActivity_exploreMenuItem));
                tutorialSpot4.title = activity.getString(R.string.mainActivity_tutorial_explore_title);
                tutorialSpot4.description = activity.getString(R.string.mainActivity_tutorial_explore_message);
                tutorialSpot4.interpolator = new DecelerateInterpolator();
                tutorialSpot4.duration = 250;
                selection = activity.navigationView.findViewById(R.id.mainActivity_exploreMenuItem).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.mainActivity_exploreMenuItem).getWidth() +
                        8 * MainActivity.density;
                corners = new TourShape(selection, radius, 16 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot4.shape = corners;
                TourStep t4 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot4, radius);

                tutorialSpot5 = new TourTargetBuilder(activity);
                tutorialSpot5.setTarget(activity.navigationView
                        .findViewById(R.id.main_settings));
                tutorialSpot5.title = activity.getString(R.string.mainActivity_tutorial_settings_title);
                tutorialSpot5.description = activity.getString(R.string.mainActivity_tutorial_settings_message);
                tutorialSpot5.interpolator = new DecelerateInterpolator();
                tutorialSpot5.duration = 250;
                selection = activity.navigationView.findViewById(R.id.main_settings).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.main_settings).getWidth() +
                        8 * MainActivity.density;
                corners = new TourShape(selection, radius, 16 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot5.shape = corners;
                TourStep t5 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot5, radius);

                tutorialSpot6 = new TourTargetBuilder(activity);
                tutorialSpot6.setTarget(activity.navigationView
                        .findViewById(R.id.main_about));
                tutorialSpot6.title = activity.getString(R.string.mainActivity_tutorial_about_title);
                tutorialSpot6.description = activity.getString(R.string.mainActivity_tutorial_about_message);
                tutorialSpot6.interpolator = new DecelerateInterpolator();
                tutorialSpot6.duration = 250;
                selection1 = activity.navigationView.findViewById(R.id.main_about).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.main_about).getWidth() +
                        8 * MainActivity.density;
                corners = new TourShape(selection1, radius, 16 * MainActivity.density);
                // selection1 is reused in the same way: it now holds the 16 dp value passed to
                // buildStep.
                selection1 = 16 * MainActivity.density;
                tutorialSpot6.shape = corners;
                TourStep t6 = UiHelper.buildStep(MainActivity.density, 180, tutorialSpot6, selection1);

                tour = activity.tourPanel;
                // The steps play in the order given here: home, camera, saved, explore, settings,
                // about.
                tour.setTargets(t1, t2, t3, t4, t5, t6);
                tour.listener = new TourDismissListener(11);
                tour.start();
                break;
            // The field is searched for on MainActivity, and the cast to TextView throws if the
            // view is absent.
            case 0:
                activity = (MainActivity)host.activity;

                ((TextView)activity.findViewById(R
                        .id.searchActivity_searchField))
                        .setText("");
                activity.navigationView.getMenu().findItem(R.id.mainActivity_searchMenuItem).setTitle(activity.getString(R.string.mainActivity_searchMenu));
                activity.navigationView.getMenu().findItem(R.id.mainActivity_searchMenuItem).setIcon(activity.
                        getResources().getDrawable(R.drawable.search));
                break;
        }

    }
}
