package app.ui;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.helper.ViewHelper;

/**
 * Completion of a main-screen write to system/payments (kind 18, after a health-scan subscription
 * is acknowledged): the outcome is only logged.
 */
public final class ReportResultListener implements OnCompleteListener {
    public final MainActivity activity;
    public final int kind;

    public ReportResultListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful()) {
            Log.d("Database", "Payment info written.");
        } else {
            ViewHelper.logTaskError(task, new StringBuilder("Error writing payment info: "), "Database");
        }
    }
}
