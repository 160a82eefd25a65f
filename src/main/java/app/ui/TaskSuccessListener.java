package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import action.ActionCallback;
import app.update.UpdateManager;

/**
 * Success of the update-info request made by an update button (kind 0-4): starts the update.
 */
public final class TaskSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final ActionCallback holder;
    public final UpdateManager manager;
    public final int kind;

    public TaskSuccessListener(ActionCallback holder, UpdateManager manager, int kind) {
        this.holder = holder;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo result) {
        manager.startUpdateFlow(result, holder.activity);
    }
}
