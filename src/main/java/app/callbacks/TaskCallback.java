package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure of the update-info request made by the update button (kind 8): logs it.
 */
public final class TaskCallback implements OnFailureListener {
    public final int kind;
    public final Object holder;

    public TaskCallback(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("System update", "Error: " + e.getMessage());
    }
}
