package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.helper.ViewHelper;

/**
 * Completion of one whole-collection server read of SplashTask 6 (kind 0 "vi", kind 1
 * "categories"): records success in the flag and always releases the latch. A loaded "vi" sets
 * dataGet_plantDetails; loaded categories also fetch each category's "vi" sub-collection.
 */
public final class FetchCompleteListener implements OnCompleteListener {
    public final SplashActivity activity;
    public final AtomicBoolean loaded;
    public final CountDownLatch latch;
    public final int kind;

    public FetchCompleteListener(SplashActivity activity, AtomicBoolean loaded, CountDownLatch latch, int kind) {
        this.activity = activity;
        this.loaded = loaded;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        try {
            if (task.isSuccessful()) {
                loaded.set(true);
                if (kind == 0) {
                    ViewHelper.putBoolean(activity.prefs, "dataGet_plantDetails", true);
                } else {
                    for (QueryDocumentSnapshot document : (QuerySnapshot) task.getResult()) {
                        document.getReference().collection("vi").get(Source.SERVER);
                    }
                }
            } else {
                Log.e("Database", "Error getting documents: " + task.getException());
            }
        } finally {
            latch.countDown();
        }
    }
}
