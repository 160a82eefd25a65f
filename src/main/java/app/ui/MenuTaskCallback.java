package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;

/**
 * Completion of a report written from the menu screen (kind 0 feedback, 1 error feedback, 2 error
 * auto log): logs the outcome and, in offline mode, turns the network that the write enabled off
 * again.
 */
public final class MenuTaskCallback implements OnCompleteListener {
    public final MenuActivity activity;
    public final int kind;

    public MenuTaskCallback(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.e("Bug report", "Sent");
        } else {
            Log.e("Bug report", "Error: " + task.getException());
        }
        if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
            activity.firestore.disableNetwork();
        }
    }
}
