package app.update;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The app's update manager: the Play in-app update manager, which tells whether the store has a
 * newer version and starts its update flow.
 */
public final class UpdateManager {
    public final AppUpdateManager appUpdateManager;

    public UpdateManager(Context context) {
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context.getApplicationContext());
    }

    /** The store's update info; fails when the store cannot be asked. */
    public Task<AppUpdateInfo> requestUpdateInfo() {
        return appUpdateManager.getAppUpdateInfo();
    }

    /** Starts the immediate update when the info says one is available and allowed. */
    public void startUpdateFlow(AppUpdateInfo info, Activity activity) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateManager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
        }
    }
}
