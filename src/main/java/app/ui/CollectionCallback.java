/*
 * Completion handler for collection-screen tasks that switches the screen's Firestore client
 * offline when the saved offline setting asks for it; every mode behaves the same and the task
 * result is not inspected.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CollectionCallback implements OnCompleteListener {
    public final int mode;
    public final CollectionActivity activity;

    public CollectionCallback(CollectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task result) {
        CollectionActivity c = activity;
        switch (mode) {
            case 0:
                int initialIndex = CollectionActivity.initialIndex;
                // The setting is stored as a string and compared with its own default. An absent
                // key returns the default, so the network stays on, while any other stored text,
                // even a small variation, disables it.
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.disableNetwork();
                }
                return;
            case 1:
                initialIndex = CollectionActivity.initialIndex;
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.disableNetwork();
                }
                return;
            default:
                initialIndex = CollectionActivity.initialIndex;
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    c.firestore.disableNetwork();
                }
                return;
        }
    }
}
