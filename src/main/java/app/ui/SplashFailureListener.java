package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.helper.ViewHelper;

/**
 * A splash cache read found nothing: reads the same data from the server so that the cache holds
 * it. Kind: 0 health/scan_v1/&lt;language&gt;, 1 system/database, 2 searchs/top_searchs,
 * 3 system/donation, 4 system/payments.
 */
public final class SplashFailureListener implements OnFailureListener {
    public final SplashActivity activity;
    public final int kind;

    public SplashFailureListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("Database", "Not cached (" + kind + "): " + e.getMessage());
        FirebaseFirestore firestore = activity.firestore;
        switch (kind) {
            case 0:
                firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).get(Source.SERVER);
                return;
            case 1:
                ViewHelper.getDocument(firestore, "system", "database", 2);
                return;
            case 2:
                ViewHelper.getDocument(firestore, "searchs", "top_searchs", 2);
                return;
            case 3:
                ViewHelper.getDocument(firestore, "system", "donation", 2);
                return;
            default:
                ViewHelper.getDocument(firestore, "system", "payments", 2);
                return;
        }
    }
}
