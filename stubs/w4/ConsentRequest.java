// Stand-in for an update-check library that is not served, written from the app's callers.
package w4;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.updater.UpdateListener;

/**
 * One update check: asks the store's update info whether a newer version exists and tells the
 * callback (status 3 when the store cannot be asked).
 */
public final class ConsentRequest {
    public final Context context;
    public UpdateListener callback;

    public ConsentRequest(Context context) {
        this.context = context;
    }

    public void start() {
        UpdateManager.create(context).requestUpdateInfo().addOnCompleteListener(task -> {
            if (callback == null) {
                return;
            }
            if (task.isSuccessful()) {
                AppUpdateInfo appUpdateInfo = task.getResult();
                UpdateInfo info = new UpdateInfo();
                info.versionCode = appUpdateInfo.availableVersionCode();
                callback.onResult(info, appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE);
            } else {
                callback.onStatus(3);
            }
        });
    }
}
