package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the searchs/top_searchs server read of SplashTask 6 (kind 2): logs the outcome.
 */
public final class TaskResultListener implements OnCompleteListener {
    public final int kind;

    public TaskResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.e("Database", "Top searches ready.");
        } else {
            Log.e("Database", "Error getting documents: " + task.getException());
        }
    }
}
