package app.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.helper.ViewHelper;
import app.time.TimeUtils;

/**
 * Completion of the splash screen's reads and writes; kind:
 * 0 system/app_tips (a tip for text_tips: field = app language, value = list of tips),
 * 1 Play Integrity token, 2 system/database from the server (remote links and settings),
 * 4 system/crashes (adds this restart), 6 vi from the cache (7 = its server re-read),
 * 9 categories from the cache (8 = its server re-read), 10/13 a category's vi re-read from the
 * server, 11/12 a bug report written, 14 system/notices (a notice dialog).
 */
public final class SplashCallback implements OnCompleteListener {
    public final SplashActivity activity;
    public final int kind;

    public SplashCallback(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        SplashActivity activity = this.activity;
        switch (kind) {
            case 0:
                showTip(task);
                return;
            case 1:
                if (task.isSuccessful()) {
                    Log.e("Integrity manager", "Token received");
                } else {
                    Log.e("Integrity manager", "Error: " + task.getException().getMessage());
                }
                return;
            case 2:
                if (task.isSuccessful()) {
                    new RemoteConfigCallback().onEvent((DocumentSnapshot) task.getResult(), null);
                } else {
                    Log.e("Database", "Error getting documents: " + task.getException());
                }
                return;
            case 4:
                logRestart(task);
                return;
            case 6:
                if (hasDocuments(task)) {
                    ViewHelper.putBoolean(activity.prefs, "dataGet_plantDetails", true);
                } else {
                    activity.updateCount++;
                    activity.firestore.collection("vi").get(Source.SERVER).addOnCompleteListener(new SplashCallback(activity, 7));
                }
                return;
            case 7:
                if (hasDocuments(task)) {
                    ViewHelper.putBoolean(activity.prefs, "dataGet_plantDetails", true);
                }
                finishUpdate();
                return;
            case 8:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : (QuerySnapshot) task.getResult()) {
                        document.getReference().collection("vi").get(Source.CACHE).addOnCompleteListener(new SplashDataCallback(activity, document, 1));
                    }
                }
                finishUpdate();
                return;
            case 9:
                if (hasDocuments(task)) {
                    for (QueryDocumentSnapshot document : (QuerySnapshot) task.getResult()) {
                        document.getReference().collection("vi").get(Source.CACHE).addOnCompleteListener(new SplashDataCallback(activity, document, 0));
                    }
                } else {
                    activity.updateCount++;
                    activity.firestore.collection("categories").get(Source.SERVER).addOnCompleteListener(new SplashCallback(activity, 8));
                }
                return;
            case 10:
            case 13:
                // A category's groups came from the server (13: after the categories re-read of a first run)
                if (hasDocuments(task)) {
                    ViewHelper.putBoolean(activity.prefs, "dataGet_categories", true);
                }
                finishUpdate();
                return;
            case 11:
            case 12:
                if (task.isSuccessful()) {
                    Log.e("Bug report", "Sent");
                } else {
                    Log.e("Bug report", "Error: " + task.getException());
                }
                // The report enabled the network; offline mode turns it off again.
                if (!activity.prefs.getString("offlineMode", "[**/**/**] false").equals("[**/**/**] false")) {
                    activity.firestore.disableNetwork();
                }
                return;
            case 14:
                showNotice(task);
                return;
            default:
                return;
        }
    }

    private static boolean hasDocuments(Task task) {
        return task.isSuccessful() && !((QuerySnapshot) task.getResult()).isEmpty();
    }

    /** A server re-read has finished: the last one lets the splash screen go on. */
    private void finishUpdate() {
        SplashActivity activity = this.activity;
        activity.updateCount--;
        if (activity.updateCount == 0) {
            if (activity.hasPendingTask && activity.updatePending && !activity.dialog.isShowing()) {
                activity.openSearchResult(activity.imageUri, activity.shortcutAction, activity.searchQuery);
            }
            if (!activity.dialog.isShowing()) {
                // A showing dialog (the crash sheet, a notice) keeps the splash until it is closed
                activity.updatePending = false;
            }
        }
    }

    private void showTip(Task task) {
        if (!task.isSuccessful()) {
            Log.e("Database", "Error getting documents: " + task.getException());
            return;
        }
        DocumentSnapshot document = (DocumentSnapshot) task.getResult();
        if (!document.exists()) {
            return;
        }
        Object tips = document.get(MainActivity.getAppLanguage());
        if (tips == null) {
            tips = document.get("en");
        }
        if (tips instanceof List && !((List) tips).isEmpty()) {
            List list = (List) tips;
            String tip = String.valueOf(list.get(new Random().nextInt(list.size())));
            ((TextView) activity.findViewById(R.id.text_tips)).setText(activity.getString(R.string.pa_plant_tip) + ": " + tip.replace(" | ", "\n"));
        }
    }

    private void logRestart(Task task) {
        SplashActivity activity = this.activity;
        if (!task.isSuccessful()) {
            Log.e("Crash report", "Error: " + task.getException());
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, Object> crashes = (Map<String, Object>) ((DocumentSnapshot) task.getResult()).get(androidId);
        if (crashes == null) {
            crashes = new HashMap<>();
        }
        Map<String, Object> crash = new HashMap<>();
        crash.put("Restart time", TimeUtils.currentTime());
        crash.put("Version", "1.5.0.1001010");
        crash.put("Language", Locale.getDefault().getLanguage());
        crash.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
        crashes.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), crash);
        HashMap<String, Object> document = new HashMap<>();
        document.put(androidId, crashes);
        ViewHelper.setDocument(activity.firestore, "system", "crashes", document);
    }

    private void showNotice(Task task) {
        SplashActivity activity = this.activity;
        if (!task.isSuccessful()) {
            Log.e("Database", "Error getting documents: " + task.getException());
            return;
        }
        DocumentSnapshot document = (DocumentSnapshot) task.getResult();
        if (!document.exists()) {
            return;
        }
        // the notices were read: the next launches show tips until the interval has passed
        Long interval = document.getLong("#interval");
        activity.prefs.edit().putInt("hasNoticed", interval == null ? 5 : interval.intValue()).apply();
        if (!Boolean.TRUE.equals(document.getBoolean("showOnlineDes")) || activity.dialog.isShowing() || activity.isFinishing()) {
            return;
        }
        Map description = (Map) document.get("description");
        String text = description == null ? null : (String) description.get(MainActivity.getAppLanguage());
        if (text == null) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.sheet_template, null);
        ((ImageView) view.findViewById(R.id.img_sheet)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_notice));
        ((TextView) view.findViewById(R.id.title)).setText(activity.getString(R.string.pa_notice_title));
        ((TextView) view.findViewById(R.id.content)).setText(text.replace(" | ", "\n"));
        view.findViewById(R.id.extra).setVisibility(View.GONE);
        view.findViewById(R.id.btn_left_sheet).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.btn_right_sheet)).setText(activity.getString(android.R.string.ok));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogUp;
        activity.dialog = dialog;
        activity.updatePending = true;
        try {
            dialog.show();
        } catch (Exception e) {
            // Cannot show dialog
        }
        view.findViewById(R.id.btn_right_sheet).setOnClickListener(new SplashButtonListener(activity, 1));
    }
}
