package report;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

/**
 * Completion of a "Plant saved data mistake" report (kind 3 from the categories screen, 6 from the
 * search screen): logs the outcome and, in offline mode, turns the network that the write enabled
 * off again.
 */
public final class ReportDoneListener implements OnCompleteListener {
    public final int kind;
    public final Object owner;

    public ReportDoneListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.e("Bug report", "Sent");
        } else {
            Log.e("Bug report", "Error: " + task.getException());
        }
        if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
            FirebaseFirestore.getInstance().disableNetwork();
        }
    }
}
