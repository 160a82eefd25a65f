package app.util;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

/**
 * Completion of a report or donation write (kind 4: the scan-data mistake report of the result
 * sheet; kind 5: the donation entry written by the purchase screen): logs the outcome and, in
 * offline mode, turns the network that the write enabled off again.
 */
public final class TextChangeWatcher implements OnCompleteListener {
    public final int kind;
    public final Object owner;

    public TextChangeWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        String tag = kind == 4 ? "Bug report" : "Donation";
        if (task.isSuccessful()) {
            Log.e(tag, "Sent");
        } else {
            Log.e(tag, "Error: " + task.getException());
        }
        if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
            FirebaseFirestore.getInstance().disableNetwork();
        }
    }
}
