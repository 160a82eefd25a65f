package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import action.ActionCallback;
import app.update.UpdateManager;

/**
 * Success of the update-info request made by the update button (kind 4): starts the update.
 */
public final class TaskSuccessListener implements OnSuccessListener<Object> {
    public final ActionCallback holder;
    public final UpdateManager manager;
    public final int kind;

    public TaskSuccessListener(ActionCallback holder, UpdateManager manager, int kind) {
        this.holder = holder;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        manager.startUpdateFlow(holder.activity);
    }
}
