/*
 * Handles the completion of a Firestore document read for CategoriesActivity. On success it slides
 * the fab and the search field into place, turns the document into a PlantItem appended to the
 * given list, and 150 ms later posts a CategorySorter over that list. The three modes differ only
 * in the CategorySorter mode they pass on: 0 gives 1, 1 gives 0, and any other value gives 2. A
 * failed task changes nothing, and an exception while building the item is sent to Crashlytics
 * instead of crashing.
 */
package app.ui;

import android.os.Handler;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model.PlantItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;

public final class DataResultCallback implements OnCompleteListener {
    /**
     * Only 0 and 1 have their own branches; every other value takes the default branch.
     */
    public final int mode;
    public final CategoriesActivity activity;
    /**
     * List supplied by the caller; each successful completion appends one PlantItem, and the same
     * list is then handed to CategorySorter.
     */
    public final ArrayList items;

    public DataResultCallback(CategoriesActivity categoriesActivity, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.activity = categoriesActivity;
        this.items = arrayList;
    }

    @Override
    public final void onComplete(Task taskResult) {
        int mode = this.mode;
        CategoriesActivity categoriesActivity = this.activity;
        ArrayList arrayList = this.items;
        switch (mode) {
            case 0: {
                int zero = CategoriesActivity.ZERO;
                try {
                    // Only successful reads act; a failed task returns silently, leaving the list
                    // and the view positions as they were.
                    if (taskResult.isSuccessful()) {
                        categoriesActivity.fab.animate().setDuration(250L).translationX(0.0f);
                        // Translations are in pixels, so 36 is scaled by MainActivity.density; at
                        // density 2.0 the search field ends at 72 px.
                        categoriesActivity.searchField.animate().setDuration(250L).translationX(MainActivity.density * 36.0f);
                        // The third PlantItem argument is sciName, a newline, then the whole
                        // document data as JSON; the id comes fourth and an empty string last. A
                        // missing sciName is written as the text null by string concatenation.
                        arrayList.add(new PlantItem(((DocumentSnapshot) taskResult.getResult()).getString("name"), ((DocumentSnapshot) taskResult.getResult()).getString("image"), ((DocumentSnapshot) taskResult.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) taskResult.getResult()).getData()).toString(), ((DocumentSnapshot) taskResult.getResult()).getId(), ""));
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so the sort runs there 150 ms later, while the 250 ms animations are
                        // still going.
                        new Handler().postDelayed(new CategorySorter(categoriesActivity, arrayList, 1), 150L);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // If this is thrown while the item is being built, nothing is appended and no
                    // sort is posted.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            }
            case 1: {
                int zero = CategoriesActivity.ZERO;
                try {
                    if (taskResult.isSuccessful()) {
                        categoriesActivity.fab.animate().setDuration(250L).translationX(0.0f);
                        categoriesActivity.searchField.animate().setDuration(250L).translationX(MainActivity.density * 36.0f);
                        arrayList.add(new PlantItem(((DocumentSnapshot) taskResult.getResult()).getString("name"), ((DocumentSnapshot) taskResult.getResult()).getString("image"), ((DocumentSnapshot) taskResult.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) taskResult.getResult()).getData()).toString(), ((DocumentSnapshot) taskResult.getResult()).getId(), ""));
                        // Mode 1 hands CategorySorter mode 0.
                        new Handler().postDelayed(new CategorySorter(categoriesActivity, arrayList, 0), 150L);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            }
            default: {
                int zero = CategoriesActivity.ZERO;
                try {
                    if (taskResult.isSuccessful()) {
                        categoriesActivity.fab.animate().setDuration(250L).translationX(0.0f);
                        categoriesActivity.searchField.animate().setDuration(250L).translationX(MainActivity.density * 36.0f);
                        arrayList.add(new PlantItem(((DocumentSnapshot) taskResult.getResult()).getString("name"), ((DocumentSnapshot) taskResult.getResult()).getString("image"), ((DocumentSnapshot) taskResult.getResult()).getString("sciName") + "\n" + new JSONObject(((DocumentSnapshot) taskResult.getResult()).getData()).toString(), ((DocumentSnapshot) taskResult.getResult()).getId(), ""));
                        // Any other mode hands CategorySorter mode 2.
                        new Handler().postDelayed(new CategorySorter(categoriesActivity, arrayList, 2), 150L);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            }
        }
    }
}
