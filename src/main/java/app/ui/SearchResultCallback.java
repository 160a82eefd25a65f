/*
 * Handles the completion of a Firestore document read for the search screen. On success it turns
 * the document into a PlantItem and appends it to the results list shared with the caller. 150 ms
 * later it posts a ResultsRunnable over that same list. The mode only decides which
 * ResultsRunnable mode comes next and whether an exception trace is printed.
 */
package app.ui;

import android.os.Handler;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public final class SearchResultCallback implements OnCompleteListener {
    public final int mode;
    public final SearchActivity activity;
    /**
     * The same list object is passed on to ResultsRunnable, so items added by callbacks sharing it
     * end up in one list.
     */
    public final ArrayList results;

    public SearchResultCallback(SearchActivity activity, ArrayList results, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onComplete(Task task) {
        Task task2 = task;
        switch (this.mode) {
            case 0:
                int size = SearchActivity.DEFAULT_STATE;
                SearchActivity searchActivity = this.activity;
                ArrayList arrayList = this.results;
                searchActivity.getClass();
                try {
                    // A failed task adds nothing and posts nothing, so the list stays as it was.
                    if (task2.isSuccessful()) {
                        // The item takes name and image, then sciName and the document's full
                        // field map as JSON joined by a newline, then the document id. A missing
                        // sciName field comes back null, and the text then starts with "null".
                        arrayList.add(new app.model.PlantItem(((DocumentSnapshot) task2.getResult()).getString("name"), ((DocumentSnapshot) task2.getResult()).getString("image"), ((DocumentSnapshot) task2.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task2.getResult()).getData()).toString(), ((DocumentSnapshot) task2.getResult()).getId(), ""));
                        // Mode 0 hands over to ResultsRunnable mode 1, and modes 1, 2 and default
                        // hand over to 2, 0 and 3. new Handler() uses the looper of the thread
                        // delivering this callback.
                        new Handler().postDelayed(new ResultsRunnable(searchActivity, arrayList, 1), 150);
                        break;
                    }
                } catch (Exception e) {
                    // A conversion error skips the item silently in modes 0 and 2, while modes 1
                    // and default print its trace.
                    break;
                }
                break;
            case 1:
                int size2 = SearchActivity.DEFAULT_STATE;
                this.activity.getClass();
                try {
                    if (task2.isSuccessful()) {
                        this.results.add(new app.model.PlantItem(((DocumentSnapshot) task2.getResult()).getString("name"), ((DocumentSnapshot) task2.getResult()).getString("image"), ((DocumentSnapshot) task2.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task2.getResult()).getData()).toString(), ((DocumentSnapshot) task2.getResult()).getId(), ""));
                        new Handler().postDelayed(new ResultsRunnable(this.activity, this.results, 2), 150);
                        break;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
                break;
            case 2:
                int size3 = SearchActivity.DEFAULT_STATE;
                this.activity.getClass();
                try {
                    if (task2.isSuccessful()) {
                        this.results.add(new app.model.PlantItem(((DocumentSnapshot) task2.getResult()).getString("name"), ((DocumentSnapshot) task2.getResult()).getString("image"), ((DocumentSnapshot) task2.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task2.getResult()).getData()).toString(), ((DocumentSnapshot) task2.getResult()).getId(), ""));
                        new Handler().postDelayed(new ResultsRunnable(this.activity, this.results, 0), 150);
                        break;
                    }
                } catch (Exception e3) {
                    break;
                }
                break;
            default:
                int size4 = SearchActivity.DEFAULT_STATE;
                this.activity.getClass();
                try {
                    if (task2.isSuccessful()) {
                        this.results.add(new app.model.PlantItem(((DocumentSnapshot) task2.getResult()).getString("name"), ((DocumentSnapshot) task2.getResult()).getString("image"), ((DocumentSnapshot) task2.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) task2.getResult()).getData()).toString(), ((DocumentSnapshot) task2.getResult()).getId(), ""));
                        new Handler().postDelayed(new ResultsRunnable(this.activity, this.results, 3), 150);
                        break;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                    break;
                }
                break;
        }
    }
}
