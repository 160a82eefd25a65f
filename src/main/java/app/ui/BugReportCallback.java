/*
 * Builds an automatic error report from the stored exception when a read of the bug-report
 * document completes, then writes it back under this device's ANDROID_ID key. The read result
 * supplies the device's earlier reports, and the new report is added beside them under a timestamp
 * key. The combined map is passed to ViewHelper.setDocument for the "system/bug_reports" document.
 * The mode changes only the number quoted in the Feedback text and the mode of the
 * MainActivityTaskCallback attached to the write. A failed read logs the error and writes nothing.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.helper.ViewHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import app.time.TimeUtils;

/**
 * Appends an automatic error report for this device to the stored bug reports.
 * The mode selects the logged source line and the follow-up callback.
 */
public final class BugReportCallback implements OnCompleteListener {

    /**
     * Supplies the content resolver for the device ID and the Firestore instance used for the
     * write, and is also handed to the follow-up callback.
     */
    public final MainActivity activity;
    /**
     * Its getMessage() text goes into the Feedback field; a null message appears as "null" through
     * string concatenation.
     */
    public final Exception error;
    /**
     * Selects the quoted number and the follow-up mode: 0 gives 3, 1 gives 4, 2 gives 6, 3 gives
     * 10, and any other value gives 12.
     */
    public final int mode;

    public BugReportCallback(MainActivity activity, Exception error, int mode) {
        this.activity = activity;
        this.error = error;
        this.mode = mode;
    }

    /**
     * On success the task result must be a DocumentSnapshot, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onComplete(Task task) {
        Map<String, String> reportData;

        // All five branches run the same steps and differ only in the Feedback number and the
        // follow-up mode, so a change to the report format has to be made in every branch.
        switch (mode) {
            case 0 -> {
                if (task.isSuccessful()) {
                    HashMap<String, Map<String, Map<String, String>>> bugReportList = new HashMap<>();
                    // Reads the field named by this device's ANDROID_ID, which is expected to map
                    // timestamp keys to report maps. A value that is not a Map throws
                    // ClassCastException here, while wrong inner types go unchecked.
                    Map<String, Map<String, String>> reportList = (Map<String, Map<String, String>>) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    // A device with no earlier reports gets an empty map, so the new report
                    // becomes its first entry.
                    if (reportList == null) {
                        reportList = new HashMap<>();
                    }
                    // mapOf must return a mutable map, because Time, Version, Language, Feedback
                    // and Device are added to it next.
                    reportData = ViewHelper.mapOf("Type", "App error auto log");
                    reportData.put("Time", TimeUtils.currentTime());
                    reportData.put("Version", "1.5.0.1001010");
                    reportData.put("Language", Locale.getDefault().getLanguage());
                    // Joins the branch's fixed number with the exception message; in mode 0 the
                    // text reads "Line: 4225 MA | Log: " followed by the message.
                    reportData.put("Feedback", "Line: " + 4225 + " MA | Log: " + error.getMessage());

                    reportData.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    // The key has one-second resolution and uses the default time zone. Two
                    // reports from the same device within one second therefore share a key, and
                    // the later one replaces the earlier.
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                    Date currentDate = new Date();

                    reportList.put(dateFormat.format(currentDate), reportData);

                    // Only this device's entry is put in the outgoing map; whether other devices'
                    // fields survive depends on how setDocument writes it.
                    bugReportList.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reportList);

                    // The follow-up callback runs when the write finishes, with mode 3 in this
                    // branch.
                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", bugReportList)
                            .addOnCompleteListener(new MainActivityTaskCallback(activity, 3));
                } else {
                    // On a failed read the task error is logged under the "Bug report" label, and
                    // no report is written and no follow-up is attached.
                    ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                }
            }
            // Same steps as mode 0, but quotes 1311 and attaches follow-up mode 4.
            case 1 -> {
                if (task.isSuccessful()) {
                    HashMap<String, Map<String, Map<String, String>>> bugReportList = new HashMap<>();
                    Map<String, Map<String, String>> reportList = (Map<String, Map<String, String>>) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reportList == null) {
                        reportList = new HashMap<>();
                    }
                    reportData = ViewHelper.mapOf("Type", "App error auto log");
                    reportData.put("Time", TimeUtils.currentTime());
                    reportData.put("Version", "1.5.0.1001010");
                    reportData.put("Language", Locale.getDefault().getLanguage());
                    reportData.put("Feedback", "Line: " + 1311 + " MA | Log: " + error.getMessage());

                    reportData.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                    Date currentDate = new Date();

                    reportList.put(dateFormat.format(currentDate), reportData);

                    bugReportList.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reportList);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", bugReportList)
                            .addOnCompleteListener(new MainActivityTaskCallback(activity, 4));
                } else {
                    ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                }
            }
            // Same steps, but quotes 1273 and attaches follow-up mode 6.
            case 2 -> {
                if (task.isSuccessful()) {
                    HashMap<String, Map<String, Map<String, String>>> bugReportList = new HashMap<>();
                    Map<String, Map<String, String>> reportList = (Map<String, Map<String, String>>) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reportList == null) {
                        reportList = new HashMap<>();
                    }
                    reportData = ViewHelper.mapOf("Type", "App error auto log");
                    reportData.put("Time", TimeUtils.currentTime());
                    reportData.put("Version", "1.5.0.1001010");
                    reportData.put("Language", Locale.getDefault().getLanguage());
                    reportData.put("Feedback", "Line: " + 1273 + " MA | Log: " + error.getMessage());

                    reportData.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                    Date currentDate = new Date();

                    reportList.put(dateFormat.format(currentDate), reportData);

                    bugReportList.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reportList);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", bugReportList)
                            .addOnCompleteListener(new MainActivityTaskCallback(activity, 6));
                } else {
                    ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                }
            }
            // Same steps, but quotes 962 and attaches follow-up mode 10.
            case 3 -> {
                if (task.isSuccessful()) {
                    HashMap<String, Map<String, Map<String, String>>> bugReportList = new HashMap<>();
                    Map<String, Map<String, String>> reportList = (Map<String, Map<String, String>>) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reportList == null) {
                        reportList = new HashMap<>();
                    }
                    reportData = ViewHelper.mapOf("Type", "App error auto log");
                    reportData.put("Time", TimeUtils.currentTime());
                    reportData.put("Version", "1.5.0.1001010");
                    reportData.put("Language", Locale.getDefault().getLanguage());
                    reportData.put("Feedback", "Line: " + 962 + " MA | Log: " + error.getMessage());

                    reportData.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                    Date currentDate = new Date();

                    reportList.put(dateFormat.format(currentDate), reportData);

                    bugReportList.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reportList);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", bugReportList)
                            .addOnCompleteListener(new MainActivityTaskCallback(activity, 10));
                } else {
                    ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                }
            }
            // Any other mode quotes 924 and attaches follow-up mode 12.
            default -> {
                if (task.isSuccessful()) {
                    HashMap<String, Map<String, Map<String, String>>> bugReportList = new HashMap<>();
                    Map<String, Map<String, String>> reportList = (Map<String, Map<String, String>>) ((DocumentSnapshot) task.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                    if (reportList == null) {
                        reportList = new HashMap<>();
                    }
                    reportData = ViewHelper.mapOf("Type", "App error auto log");
                    reportData.put("Time", TimeUtils.currentTime());
                    reportData.put("Version", "1.5.0.1001010");
                    reportData.put("Language", Locale.getDefault().getLanguage());
                    reportData.put("Feedback", "Line: " + 924 + " MA | Log: " + error.getMessage());

                    reportData.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
                    Date currentDate = new Date();

                    reportList.put(dateFormat.format(currentDate), reportData);

                    bugReportList.put(Settings.Secure.getString(activity.getContentResolver(), "android_id"), reportList);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", bugReportList)
                            .addOnCompleteListener(new MainActivityTaskCallback(activity, 12));
                } else {
                    ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
                }
            }
        }
    }
}
