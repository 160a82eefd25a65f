package app.ui;

import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import app.helper.ViewHelper;
import app.time.TimeUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs when the bug_reports document has been read for a report on a saved plant of the
 * collection (BugReportClickListener). It adds one entry for this device, "Plant saved data
 * mistake" or "Plant scan data mistake" after the source ("saved" or "scan"), with the plant's
 * title and the user's text, and writes this device's entry back; CollectionCallback then restores
 * offline mode. A failed read only logs.
 */
public final class CollectionReportCallback implements OnCompleteListener {
    public final CollectionActivity activity;
    public final String source;
    public final String title;
    public final EditText input;
    public final int mode;

    public CollectionReportCallback(CollectionActivity activity, String source, String title, EditText input, int mode) {
        this.activity = activity;
        this.source = source;
        this.title = title;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        Map reports = (Map) ((DocumentSnapshot) task.getResult()).get(deviceId);
        if (reports == null) {
            reports = new HashMap();
        }
        Map report = ViewHelper.mapOf("Type", "Plant " + source + " data mistake");
        report.put("Time", TimeUtils.now());
        report.put("Version", "1.5.0.1001010");
        report.put("Language", Locale.getDefault().getLanguage());
        report.put("Feedback", "ID: " + title + " | " + input.getText().toString().replace("\n", ". "));
        report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
        reports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
        HashMap data = new HashMap();
        data.put(deviceId, reports);
        ViewHelper.setDocument(activity.firestore, "system", "bug_reports", data)
                .addOnCompleteListener(new CollectionCallback(activity, mode));
    }
}
