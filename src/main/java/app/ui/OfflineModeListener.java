package app.ui;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;

import app.tasks.ResultCallback;
import app.tasks.TaskResult;

/**
 * Task callback that re-syncs the offline state after a result. All three action codes behave the
 * same, and the result itself is never read.
 */
public final class OfflineModeListener implements ResultCallback {
    public final int action;
    public final MenuActivity activity;

    public OfflineModeListener(MenuActivity activity, int i_action) {
        this.action = i_action;
        this.activity = activity;
    }

    @Override
    public final void onResult(TaskResult result) {
        final MenuActivity activity = this.activity;

        switch (action) {
            case 0:
            default:
                // Offline mode is enabled
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    activity.firestore.updateOfflineState();
                }
                break;

            case 1:
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    activity.firestore.updateOfflineState();
                }
                break;

            case 2:
                if (!MainActivity.preferences.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    activity.firestore.updateOfflineState();
                }
                break;
        }
    }
}
