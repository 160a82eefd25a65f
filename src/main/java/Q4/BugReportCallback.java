package Q4;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success of the splash screen's translation model download (kind 2): logs it.
 */
public final class BugReportCallback implements OnSuccessListener<Object> {
    public final int kind;

    public BugReportCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        Log.e("Translator", "Translation model ready.");
    }
}
