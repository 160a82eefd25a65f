/*
 * Runs when a row of the info list is acted on: it vibrates, then routes by marker text found in
 * that row. A "[button:Plant_more_info]" or "[button:Share]" marker clicks the matching activity
 * view, reusing those views' own click handlers. A "[button:Disease_more_info]" marker parses the
 * health data of the selected plant and loads the localized health collection from Firestore's
 * local cache, handing both to ResultHandler mode 5. The markers are checked in that order, so the
 * first one found wins.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.helper.ViewHelper;

import java.util.ArrayList;

import app.model.InfoRow;
import app.model.PlantItem;

import org.json.JSONObject;
import com.google.firebase.firestore.Source;

import app.util.VibrationUtil;
import app.util.ResultHandler;

public final class ScanResultRunnable implements Runnable {

    public final CollectionActivity activity;
    public final ArrayList items;
    /**
     * Index into items, the list of InfoRow entries whose text is checked for markers.
     */
    public final int position;
    /**
     * Index into the activity's own PlantItem list, used only on the disease path.
     */
    public final int itemIndex;

    public ScanResultRunnable(CollectionActivity activity, ArrayList items, int position, int itemIndex) {
        this.activity = activity;
        this.items = items;
        this.position = position;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void run() {
        int index = this.itemIndex;
        CollectionActivity activity = this.activity;
        try {
            // Best-effort haptic tick; failures are swallowed so the routing still runs.
            Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.clickEffect());
            } else {
                vibrator.vibrate(35L);
            }
        } catch (Exception exception) {
        }
        int row = this.position;
        if (((InfoRow) this.items.get(row)).text.contains("[button:Plant_more_info]")) {
            activity.findViewById(2131362116).performClick();
        } else if (((InfoRow) this.items.get(row)).text.contains("[button:Share]")) {
            activity.findViewById(2131362118).performClick();
        } else if (((InfoRow) this.items.get(row)).text.contains("[button:Disease_more_info]")) {
            try {
                // The second line of the item's details holds the scan result as JSON
                JSONObject health = new JSONObject(new JSONObject(((PlantItem) activity.items.get(index)).details.split("\n")[1])
                        .getString("health"));
                // The "health" value is itself a JSON string, so it is parsed a second time.
                // Source.CACHE reads only locally cached documents, with no network request, and
                // the query is scoped to the current app language.
                activity.firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).get(Source.CACHE).addOnCompleteListener(new ResultHandler(activity, 5, health));
            } catch (Exception exception) {
                // Details with fewer than two lines, or invalid JSON, end here and are logged
                // instead of crashing the runnable.
                ViewHelper.logError(exception, exception);
            }
        }
    }
}
