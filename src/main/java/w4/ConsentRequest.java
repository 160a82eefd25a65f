package w4;

import android.content.Context;

import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.updater.UpdateListener;

/**
 * One update check: reads the latest published version and tells the callback whether it is
 * newer than the installed one (status 3 when it cannot be read).
 */
public final class ConsentRequest {
    public final Context context;
    public UpdateListener callback;

    public ConsentRequest(Context context) {
        this.context = context;
    }

    public void start() {
        UpdateManager manager = UpdateManager.create(context);
        manager.requestUpdateInfo().addOnCompleteListener(task -> {
            if (callback == null) {
                return;
            }
            if (task.isSuccessful()) {
                UpdateInfo info = task.getResult();
                callback.onResult(info, manager.isNewer(info));
            } else {
                callback.onStatus(3);
            }
        });
    }
}
