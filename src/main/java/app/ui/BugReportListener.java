/*
 * Appends a bug report for the current device to a shared report document once a read of that
 * document has completed. On success, the snapshot's field keyed by the device's Settings.Secure
 * android_id is taken as the map of that device's earlier reports, or a new map is started when
 * the field is absent. A report with type, time, version, language, feedback and device is then
 * added under a timestamp key. The whole map is written back to "system"/"bug_reports" through
 * ViewHelper.setDocument, and the write's completion goes to a SearchResultListener built with the
 * same activity and an index taken from the mode. On failure the error is only logged.
 */
package app.ui;

import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import app.helper.ViewHelper;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.time.TimeUtils;

import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Completion listener for the read of the report document. The task's result must be a
 * DocumentSnapshot, because on success it is cast without a check.
 */
public final class BugReportListener implements OnCompleteListener {
  /**
   * Selects the index handed to SearchResultListener: mode 0 passes 0, mode 1 passes 1, and any
   * other value passes 2. The report built is the same in every branch.
   */
  public final int mode;
  public final SearchActivity activity;
  public final String plantId;
  /**
   * Read when the read completes, not at construction, so text typed before the read finishes is
   * included.
   */
  public final EditText feedbackText;

  public BugReportListener(
          final SearchActivity activity, final String plantId, final EditText feedbackText, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
    this.plantId = plantId;
    this.feedbackText = feedbackText;
  }

  @Override
  public void onComplete(final Task task) {
    final EditText feedbackText = this.feedbackText;
    final String plantId = this.plantId;
    final SearchActivity searchActivity = this.activity;
    switch (this.mode) {
      case 0:
        if (task.isSuccessful()) {
          final HashMap<Object, Object> reports = new HashMap<Object, Object>();
          // The android_id is both the field read here and the key written below, so each device's
          // reports stay together under one entry.
          final Object stored = ((DocumentSnapshot) task.getResult()).get(
                  Settings.Secure.getString(searchActivity.getContentResolver(),
                  "android_id")
          );
          Map<Object, Object> hashMap;
          // A missing field, as on this device's first report, gives null, so an empty map is
          // started instead.
          if (stored != null) {
            hashMap = (Map<Object, Object>) stored;
          } else {
            hashMap = new HashMap<Object, Object>();
          }
          final HashMap report = ViewHelper.mapOf("Type", "Plant saved data mistake");
          report.put("Time", TimeUtils.now());
          report.put("Version", "1.5.0.1001010");
          report.put("Language", Locale.getDefault().getLanguage());
          // Newlines are flattened to keep the feedback on one line, so "leaf\nspots" becomes
          // "leaf. spots". The plant ID is prefixed so the report can be matched to the entry.
          report.put("Feedback", "ID: " + plantId + " | "
                  + feedbackText.getText().toString().replace("\n", ". "));
          // Format is "<manufacturer> <model> (Android <release>)", read from android.os.Build.
          report.put("Device", Build.MANUFACTURER + " " + Build.MODEL
                  + " (Android " + Build.VERSION.RELEASE + ")");
          // The key has one-second resolution, so a second report from the same device within the
          // same second replaces the first one in this map.
          final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
          hashMap.put(simpleDateFormat.format(new Date()), report);
          // The outgoing map holds only this device's entry. How it combines with other devices'
          // fields is decided by ViewHelper.setDocument.
          reports.put(Settings.Secure.getString(searchActivity.getContentResolver(),
                        "android_id"),
                hashMap
          );
          ViewHelper.setDocument(
                  searchActivity.database,
                  "system",
                  "bug_reports",
                  reports
          ).addOnCompleteListener(new SearchResultListener(searchActivity, 0));
          break;
        }
        // Reached only when the read failed. Nothing is written, so no report is sent.
        ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        break;
      case 1:
        if (task.isSuccessful()) {
          final HashMap<Object, Object> reports2 = new HashMap<Object, Object>();
          final Object stored2 = ((DocumentSnapshot) task.getResult()).get(
                  Settings.Secure.getString(searchActivity.getContentResolver(), "android_id")
          );
          Map<Object, Object> hashMap2;
          if (stored2 != null) {
            hashMap2 = (Map<Object, Object>) stored2;
          } else {
            hashMap2 = new HashMap<Object, Object>();
          }
          final HashMap report2 = ViewHelper.mapOf(
                  "Type", "Plant saved data mistake"
          );
          report2.put("Time", TimeUtils.now());
          report2.put("Version", "1.5.0.1001010");
          report2.put("Language", Locale.getDefault().getLanguage());
          report2.put("Feedback", "ID: " + plantId + " | "
                  + feedbackText.getText().toString().replace("\n", ". "));
          report2.put("Device", Build.MANUFACTURER + " " + Build.MODEL
                  + " (Android " + Build.VERSION.RELEASE + ")");
          final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
          hashMap2.put(simpleDateFormat2.format(new Date()), report2);
          reports2.put(Settings.Secure.getString(searchActivity.getContentResolver(),
                        "android_id"),
                hashMap2
          );
          ViewHelper.setDocument(
                  searchActivity.database,
                  "system",
                  "bug_reports", reports2
          ).addOnCompleteListener(new SearchResultListener(searchActivity, 1));
          break;
        }
        ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        break;
      default:
        if (task.isSuccessful()) {
          final HashMap<Object, Object> reports3 = new HashMap<Object, Object>();
          final Object stored3 = ((DocumentSnapshot) task.getResult()).get(
                  Settings.Secure.getString(searchActivity.getContentResolver(), "android_id")
          );
          Map<Object, Object> hashMap3;
          if (stored3 != null) {
            hashMap3 = (Map<Object, Object>) stored3;
          } else {
            hashMap3 = new HashMap<Object, Object>();
          }
          final HashMap report3 = ViewHelper.mapOf(
                  "Type", "Plant saved data mistake"
          );
          report3.put("Time", TimeUtils.now());
          report3.put("Version", "1.5.0.1001010");
          report3.put("Language", Locale.getDefault().getLanguage());
          report3.put("Feedback",
                "ID: " + plantId + " | "
                        + feedbackText.getText().toString().replace("\n", ". ")
          );
          report3.put(
                "Device",
                Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
                );
          final SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd/MM/yy - HH:mm:ss");
          hashMap3.put(simpleDateFormat3.format(new Date()), report3);
          reports3.put(Settings.Secure.getString(searchActivity.getContentResolver(),
                        "android_id"),
                hashMap3
          );
          ViewHelper.setDocument(
                  searchActivity.database,
                  "system", "bug_reports",
                  reports3
          ).addOnCompleteListener(new SearchResultListener(searchActivity, 2));
          break;
        }
        ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
        break;
    }
  }
}
