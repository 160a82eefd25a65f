/*
 * Shows the failure result on the main screen when recognition cannot name a plant. It fades out
 * the loading views, clears the loading state, sets source to "unknown", fills the result pager
 * with one entry built from the name and percent, empties the similar-plants list and shows the
 * raw-data reserve. Both kinds run these same steps, and only kind 0 also shows the recognition
 * option button.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.helper.ViewHelper;
import app.model.NameDescriptionPair;
import app.model.PlantListAdapter;
import app.text.StringHelper;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

// Shows the "prediction failed" result; kind 0 also reveals the recognition button.
public final class PlantFallbackTask implements Runnable {
    /**
     * 0 also reveals the recognition button; any other value skips that step.
     */
    public final int kind;

    public final MainActivity activity;

    public final String text;

    /**
     * Whole-number percentage placed in the message, followed by a percent sign.
     */
    public final int percent;

    public PlantFallbackTask(MainActivity activity, String text, int percent, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
        this.percent = percent;
    }

    @Override
    public final void run() {
        int percent = this.percent;
        String name = this.text;
        MainActivity activity = this.activity;
        switch(this.kind) {
            case 0:
                ViewHelper.fadeView(activity, R.id.left_pandora_tv, 0.0F, 100);
                View ll_place_holder = activity.findViewById(R.id.ll_place_holder);
                ((ShimmerFrameLayout) ll_place_holder).animate().alpha(0.0F).setDuration(150);
                activity.loading = false;
                // The field and the setter are both cleared, so anything that reads either sees
                // loading as finished.
                activity.setLoading(false);
                // Show error
                Log.d("RAW Data", "\"plant_name\": \"Unknown plant\", \"plant_details\"...");
                // ActivityClickListener kind 7 reads this value to choose where its confirmation
                // bar anchors.
                activity.source = "unknown";
                ArrayList<NameDescriptionPair> meaningList = new ArrayList<>();
                // The description joins two string resources around the name and ends with the
                // percent, so name Rose and percent 37 give "<first> Rose (<second> 37%)." under a
                // single title.
                meaningList.add(new NameDescriptionPair(activity.getString(2131952127), StringHelper.appendAndBuild(new StringBuilder(activity.getString(2131951962)+" "+name+" ("+activity.getString(2131951963)+" "), percent, "%).")));
                ViewHelper.showEntries(meaningList, activity.resultPager);
                PlantListAdapter similarAdapter = new PlantListAdapter(new ArrayList<>());
                // An empty adapter replaces any earlier similar-plant results, so the list shows
                // none.
                ViewHelper.setListAdapter(activity.plantList, similarAdapter, activity, 2131362038, 4);
                ((TextView) ViewHelper.setVisibilityAndFind(activity, R.id.raw_reserve, 0, R.id.raw_data)).setText(activity.getString(2131952128));
                View fabMain = activity.findViewById(R.id.fabMain_option_meaning_recognition);
                fabMain.setVisibility(View.VISIBLE);
                break;
            default:
                ViewHelper.fadeView(activity, R.id.left_pandora_tv, 0.0F, 100);
                View ll_place_holder2 = activity.findViewById(R.id.ll_place_holder);
                ((ShimmerFrameLayout) ll_place_holder2).animate().alpha(0.0F).setDuration(150);
                activity.loading = false;
                activity.setLoading(false);
                // Show error
                Log.d("RAW Data", "\"plant_name\": \"Unknown plant\", \"plant_details\"...");
                activity.source = "unknown";
                ArrayList<NameDescriptionPair> meaningList2 = new ArrayList<>();
                meaningList2.add(new NameDescriptionPair(activity.getString(2131952127), StringHelper.appendAndBuild(new StringBuilder(activity.getString(2131951962)+" "+name+" ("+activity.getString(2131951963)+" "), percent, "%).")));
                ViewHelper.showEntries(meaningList2, activity.resultPager);
                PlantListAdapter similarAdapter2 = new PlantListAdapter(new ArrayList<>());
                ViewHelper.setListAdapter(activity.plantList, similarAdapter2, activity, 2131362038, 4);
                ((TextView) ViewHelper.setVisibilityAndFind(activity, R.id.raw_reserve, 0, R.id.raw_data)).setText(activity.getString(2131952128));
        }
    }
}
