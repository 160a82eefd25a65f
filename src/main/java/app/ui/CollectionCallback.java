package app.ui;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import tasks.ResultCallback;
import tasks.TaskResult;

/**
 * Runs once the collection has loaded; all three modes do the same thing.
 */
public final class CollectionCallback implements ResultCallback {
    public final int mode;
    public final CollectionActivity activity;

    public CollectionCallback(CollectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCollectionLoaded(TaskResult result) {
        CollectionActivity c = activity;
        switch (mode) {
            case 0:
                int initialIndex = CollectionActivity.initialIndex;
                // The remote call runs for any stored value other than the exact default string; a
                // missing key counts as the default.
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.c();
                }
                return;
            case 1:
                initialIndex = CollectionActivity.initialIndex;
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.c();
                }
                return;
            default:
                initialIndex = CollectionActivity.initialIndex;
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.c();
                }
                return;
        }
    }
}
