package app.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

/**
 * The app's update manager: reads the latest published version (Firestore system/app_update:
 * "version", "versionCode") and starts the update by opening the app's store listing.
 */
public final class UpdateManager {
    public final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context.getApplicationContext());
    }

    /** The latest published version; fails when the document cannot be read. */
    public Task<UpdateInfo> requestUpdateInfo() {
        return FirebaseFirestore.getInstance().collection("system").document("app_update").get(Source.DEFAULT)
                .continueWith(task -> {
                    DocumentSnapshot document = task.getResult();
                    UpdateInfo info = new UpdateInfo();
                    info.version = document.getString("version");
                    Long code = document.getLong("versionCode");
                    info.versionCode = code == null ? 0 : code.intValue();
                    return info;
                });
    }

    /** The installed version code (0 when the package cannot be read). */
    public int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isNewer(UpdateInfo info) {
        return info.versionCode != null && info.versionCode > installedVersionCode();
    }

    /** Opens the store listing of the app, where the update is installed. */
    public void startUpdateFlow(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
