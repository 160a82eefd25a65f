package app.ui;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class OfflineModeListener implements OnCompleteListener {
    public final int action;
    public final MenuActivity activity;

    public OfflineModeListener(MenuActivity activity, int i_action) {
        this.action = i_action;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task result) {
        final MenuActivity activity = this.activity;

        switch (action) {
            case 0:
            default:
                // Offline mode is enabled
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    // A missing key counts as the default and leaves the network on. Any other
                    // stored string, not only one reading true, switches it off.
                    activity.firestore.disableNetwork();
                }
                break;

            case 1:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    activity.firestore.disableNetwork();
                }
                break;

            case 2:
                if (!MainActivity.prefs.getString("offlineMode", "[**/**/**] false")
                        .equals("[**/**/**] false")) {
                    activity.firestore.disableNetwork();
                }
                break;
        }
    }
}
