/*
 * Completes a query started by the splash screen. When that query fails or returns nothing, it
 * falls back to the 'vi' subcollection of the given document, fetched from the server. Mode 0 also
 * records in prefs that categories were loaded on success; any other mode only does the fallback,
 * with a different SplashCallback mode.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.helper.ViewHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;

public final class SplashDataCallback implements OnCompleteListener {
    public final int mode;

    public final SplashActivity activity;
    /**
     * The document whose 'vi' subcollection is queried when the first result is missing or empty.
     */
    public final QueryDocumentSnapshot document;

    public SplashDataCallback(SplashActivity splashActivity, QueryDocumentSnapshot queryDocumentSnapshot, int i2) {
        this.mode = i2;
        this.activity = splashActivity;
        this.document = queryDocumentSnapshot;
    }

    @Override
    public final void onComplete(Task task) {
        SplashActivity splashActivity = this.activity;
        QueryDocumentSnapshot queryDocumentSnapshot = this.document;
        switch (this.mode) {
            case 0:
                // A failed task and a successful but empty result both reach the fallback below.
                if (task.isSuccessful()) {
                    if (!((QuerySnapshot) task.getResult()).isEmpty()) {
                        ViewHelper.putBoolean(splashActivity.prefs, "dataGet_categories", true);
                        break;
                    }
                }
                // Nothing came back: try the "vi" data instead
                splashActivity.updateCount++;
                // updateCount rises once for each fallback started, before the new query is sent;
                // Source.SERVER skips the local cache.
                queryDocumentSnapshot.getReference().collection("vi").get(Source.SERVER).addOnCompleteListener(new SplashCallback(splashActivity, 10));
                break;
            default:
                if (!task.isSuccessful() || ((QuerySnapshot) task.getResult()).isEmpty()) {
                    splashActivity.updateCount++;
                    queryDocumentSnapshot.getReference().collection("vi").get(Source.SERVER).addOnCompleteListener(new SplashCallback(splashActivity, 13));
                    break;
                }
                break;
        }
    }
}
