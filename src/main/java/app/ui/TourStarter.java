/*
 * Runs on the main screen either to reset its search entry (mode 0) or, for any other mode, to
 * start a six-step spotlight tour. The tour steps through the home button, the photo search
 * navigation view and four navigation menu items, in that order. Each step's builder gets a point,
 * a title, a description, a 250 ms decelerating animation and a rounded-rectangle shape, and
 * ViewHelper.buildStep finishes it. The steps go to activity.tourPanel, whose state events reach
 * TourDismissListener mode 11.
 */
package app.ui;

import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import app.helper.ViewHelper;
import app.holder.ActivityHolder;
import listeners.TourDismissListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.RoundedRectangle;
import com.takusemba.spotlight.target.SimpleTarget;

public final class TourStarter implements Runnable {
    /**
     * Its activity must be a MainActivity in both modes.
     */
    public final ActivityHolder host;
    /**
     * 0 resets the search entry; every other value runs the tour.
     */
    public final int mode;

    public TourStarter(ActivityHolder host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        MainActivity activity;

        Spotlight tour;

        RoundedRectangle corners;
        SimpleTarget.Builder tutorialSpot1;
        SimpleTarget.Builder tutorialSpot2;
        SimpleTarget.Builder tutorialSpot4;
        SimpleTarget.Builder tutorialSpot3;
        SimpleTarget.Builder tutorialSpot5;
        SimpleTarget.Builder tutorialSpot6;

        switch (mode) {
            // Being the default case, the tour runs for every mode except 0.
            default:
                activity = (MainActivity)host.activity;

                float radius;
                float selection;
                float selection1;

                tutorialSpot1 = new SimpleTarget.Builder(activity);
                tutorialSpot1.setPoint(activity.homeButton);
                tutorialSpot1.setTitle(activity.getString(R.string.mainActivity_tutorial_home_title));
                tutorialSpot1.setDescription(activity.getString(R.string.mainActivity_tutorial_home_message));
                tutorialSpot1.setAnimation(new DecelerateInterpolator());
                tutorialSpot1.setDuration(250);
                // Sizes are dp multiplied by MainActivity.density. At density 2.0 the home
                // highlight is 152 by 152 px with 42 px corners, and the value passed to buildStep
                // is 32 px.
                corners = new RoundedRectangle(76 * MainActivity.density, 76 * MainActivity.density, 21 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot1.setShape(corners);
                SimpleTarget t1 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot1, radius);

                tutorialSpot2 = new SimpleTarget.Builder(activity);
                tutorialSpot2.setPoint(activity.findViewById(R.id.mainActivity_photoSearchNavigation));
                tutorialSpot2.setTitle(activity.getString(R.string.mainActivity_tutorial_camera_title));
                tutorialSpot2.setDescription(activity.getString(R.string.mainActivity_tutorial_camera_message));
                tutorialSpot2.setAnimation(new DecelerateInterpolator());
                tutorialSpot2.setDuration(250);
                // The camera highlight is a fixed 44 dp square with 19 dp corners.
                corners = new RoundedRectangle(44 * MainActivity.density, 44 * MainActivity.density, 19 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot2.setShape(corners);
                SimpleTarget t2 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot2, radius);

                tutorialSpot3 = new SimpleTarget.Builder(activity);
                tutorialSpot3.setPoint(activity.navigationView
                        .findViewById(R.id.mainActivity_savedMenuItem));
                tutorialSpot3.setTitle(activity.getString(R.string.mainActivity_tutorial_savedItems_title));
                tutorialSpot3.setDescription(activity.getString(R.string.mainActivity_tutorial_savedItems_message));
                tutorialSpot3.setAnimation(new DecelerateInterpolator());
                tutorialSpot3.setDuration(250);
                // Menu highlights take the item's measured height and width, each plus 8 dp: a 120
                // by 48 px item at density 2.0 gives 136 by 64 px. Before layout both sizes are 0,
                // so this must run after the navigation view is laid out, or every shape shrinks
                // to 8 dp.
                selection = activity.navigationView.findViewById(R.id.mainActivity_savedMenuItem).getHeight() +
                        8 * MainActivity.density;
                // radius first holds the padded width for the shape, then is reused for the 16 dp
                // value given to buildStep.
                radius = activity.navigationView.findViewById(R.id.mainActivity_savedMenuItem).getWidth() +
                        8 * MainActivity.density;
                corners = new RoundedRectangle(selection, radius, 16 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot3.setShape(corners);
                SimpleTarget t3 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot3, radius);

                tutorialSpot4 = new SimpleTarget.Builder(activity);
                tutorialSpot4.setPoint(activity.navigationView
                        .findViewById(R.id.mainActivity_exploreMenuItem));
                tutorialSpot4.setTitle(activity.getString(R.string.mainActivity_tutorial_explore_title));
                tutorialSpot4.setDescription(activity.getString(R.string.mainActivity_tutorial_explore_message));
                tutorialSpot4.setAnimation(new DecelerateInterpolator());
                tutorialSpot4.setDuration(250);
                selection = activity.navigationView.findViewById(R.id.mainActivity_exploreMenuItem).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.mainActivity_exploreMenuItem).getWidth() +
                        8 * MainActivity.density;
                corners = new RoundedRectangle(selection, radius, 16 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot4.setShape(corners);
                SimpleTarget t4 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot4, radius);

                tutorialSpot5 = new SimpleTarget.Builder(activity);
                tutorialSpot5.setPoint(activity.navigationView
                        .findViewById(R.id.main_settings));
                tutorialSpot5.setTitle(activity.getString(R.string.mainActivity_tutorial_settings_title));
                tutorialSpot5.setDescription(activity.getString(R.string.mainActivity_tutorial_settings_message));
                tutorialSpot5.setAnimation(new DecelerateInterpolator());
                tutorialSpot5.setDuration(250);
                selection = activity.navigationView.findViewById(R.id.main_settings).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.main_settings).getWidth() +
                        8 * MainActivity.density;
                corners = new RoundedRectangle(selection, radius, 16 * MainActivity.density);
                radius = 16 * MainActivity.density;
                tutorialSpot5.setShape(corners);
                SimpleTarget t5 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot5, radius);

                tutorialSpot6 = new SimpleTarget.Builder(activity);
                tutorialSpot6.setPoint(activity.navigationView
                        .findViewById(R.id.main_about));
                tutorialSpot6.setTitle(activity.getString(R.string.mainActivity_tutorial_about_title));
                tutorialSpot6.setDescription(activity.getString(R.string.mainActivity_tutorial_about_message));
                tutorialSpot6.setAnimation(new DecelerateInterpolator());
                tutorialSpot6.setDuration(250);
                // selection1 plays both roles here that selection and radius play above.
                selection1 = activity.navigationView.findViewById(R.id.main_about).getHeight() +
                        8 * MainActivity.density;
                radius = activity.navigationView.findViewById(R.id.main_about).getWidth() +
                        8 * MainActivity.density;
                corners = new RoundedRectangle(selection1, radius, 16 * MainActivity.density);
                selection1 = 16 * MainActivity.density;
                tutorialSpot6.setShape(corners);
                SimpleTarget t6 = ViewHelper.buildStep(MainActivity.density, 180, tutorialSpot6, selection1);

                // Steps are shown in the order passed to setTargets. The listener is attached
                // before start so that it also receives the start event.
                tour = activity.tourPanel;
                tour.setTargets(t1, t2, t3, t4, t5, t6);
                tour.setOnSpotlightStateListener(new TourDismissListener(11));
                tour.start();
                break;
            case 0:
                // The field is emptied, and the menu item is reset in place to the
                // mainActivity_searchMenu title and search icon.
                activity = (MainActivity)host.activity;

                ((TextView)activity.findViewById(R.id.searchActivity_searchField))
                        .setText("");
                activity.navigationView.getMenu().findItem(R.id.mainActivity_searchMenuItem).setTitle(activity.getString(R.string.mainActivity_searchMenu));
                activity.navigationView.getMenu().findItem(R.id.mainActivity_searchMenuItem).setIcon(activity.
                        getResources().getDrawable(R.drawable.search));
                break;
        }

    }
}
