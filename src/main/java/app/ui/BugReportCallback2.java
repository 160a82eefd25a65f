/*
 * Handles a fetched bug-report document by adding one "Plant saved data mistake" report for this
 * device and writing it back. All three actions build the same report; they differ only in the
 * CategoriesLoadCallback action that handles the write (3, 2 or 1). The device's existing reports
 * are read from the field named by its android_id, or an empty map if there is none. The new
 * report is added under a timestamp key. The outgoing map then holds only that one device field,
 * passed to ViewHelper.setDocument for system/bug_reports.
 */
package app.ui;

import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.time.TimeUtils;
import app.helper.ViewHelper;

/**
 * Completion callback used by {@code CategoriesActivity}.
 * Appends a plant data mistake report for this device to the bug reports document.
 */
public final class BugReportCallback2 implements OnCompleteListener {
    /**
     * Picks which CategoriesLoadCallback action follows the write; it does not change the report's
     * content.
     */
    public final int action;
    public final CategoriesActivity activity;
    public final EditText feedbackInput;
    /**
     * Plant id written at the front of the Feedback text, so the report names the entry the user
     * flagged.
     */
    public final String plantId;

    public BugReportCallback2(CategoriesActivity activity, String plantId, EditText feedbackInput, int action) {
        this.activity = activity;
        this.plantId = plantId;
        this.feedbackInput = feedbackInput;
        this.action = action;
    }

    /**
     * The task must come from a read of the bug-reports document, because its result is cast to
     * DocumentSnapshot.
     */
    @Override public final void onComplete(Task result) {
        CategoriesActivity activity = this.activity;
        String plantId = this.plantId;
        EditText feedbackInput = this.feedbackInput;
        switch (action) {
            case 0: {
                // On failure nothing is written; the error is only logged under "Bug report".
                if (result.isSuccessful()) {
                    Map map = new HashMap();
                    // The field name is the device's android_id, so reports are grouped per
                    // device; the value must be a map, or the cast fails.
                    Map reports = (Map) ((DocumentSnapshot) result.getResult())
                            .get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    // A device with no earlier reports (or a snapshot without that field) starts
                    // from an empty map instead of null.
                    if (reports == null) reports = new HashMap();
                    Map report = ViewHelper.mapOf("Type", "Plant saved data mistake");
                    report.put("Time", TimeUtils.currentTime());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    // Newlines become ". " so the feedback reads as one line; for example plantId
                    // "p12" and text "leaf\nstem" give "ID: p12 | leaf. stem".
                    report.put("Feedback", "ID: " + plantId + " | " + feedbackInput.getText().toString().replace("\n", ". "));
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    // The key has one-second resolution (day/month/two-digit year, then
                    // hours:minutes:seconds), so two reports from the same device in the same
                    // second share a key and the later one replaces the earlier.
                    reports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    // android_id is read again here and must match the key used when reading, so
                    // the merged map goes back under the same field.
                    map.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reports);
                    // The follow-up callback gets action 3 here; the other branches pass 2 and 1.
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", map).addOnCompleteListener(new CategoriesLoadCallback(activity, 3));
                } else {
                    ViewHelper.logTaskError(result, new StringBuilder("Error: "), "Bug report");
                }
                break;
            }
            // Same steps as action 0; only the follow-up action (2) differs.
            case 1: {
                if (result.isSuccessful()) {
                    Map map = new HashMap();
                    Map reports = (Map) ((DocumentSnapshot) result.getResult())
                            .get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reports == null) reports = new HashMap();
                    Map report = ViewHelper.mapOf("Type", "Plant saved data mistake");
                    report.put("Time", TimeUtils.currentTime());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    report.put("Feedback", "ID: " + plantId + " | " + feedbackInput.getText().toString().replace("\n", ". "));
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    reports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    map.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reports);
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", map).addOnCompleteListener(new CategoriesLoadCallback(activity, 2));
                } else {
                    ViewHelper.logTaskError(result, new StringBuilder("Error: "), "Bug report");
                }
                break;
            }
            // Any action other than 0 or 1 lands here and uses follow-up action 1.
            default: {
                if (result.isSuccessful()) {
                    Map map = new HashMap();
                    Map reports = (Map) ((DocumentSnapshot) result.getResult())
                            .get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reports == null) reports = new HashMap();
                    Map report = ViewHelper.mapOf("Type", "Plant saved data mistake");
                    report.put("Time", TimeUtils.currentTime());
                    report.put("Version", "1.5.0.1001010");
                    report.put("Language", Locale.getDefault().getLanguage());
                    report.put("Feedback", "ID: " + plantId + " | " + feedbackInput.getText().toString().replace("\n", ". "));
                    report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                    reports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
                    map.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reports);
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", map).addOnCompleteListener(new CategoriesLoadCallback(activity, 1));
                } else {
                    ViewHelper.logTaskError(result, new StringBuilder("Error: "), "Bug report");
                }
                break;
            }
        }
    }
}
