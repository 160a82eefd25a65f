/*
 * Handles the completion of a Firestore read by adding one feedback report for this device and
 * writing it back. Reports sit in a map keyed by the device's ANDROID_ID, whose value maps a
 * timestamp string to a report. Mode 0 writes a restart report to system/crashes; any other mode
 * writes a bug report to system/bug_reports. A failed read is only logged and nothing is written.
 */
package app.ui;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;

import app.helper.ViewHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import app.time.TimeUtils;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ReportSubmitListener implements OnCompleteListener {
     /**
      * 0 selects the crashes document and a "Restart time" field. Every other value selects
      * bug_reports with a "Type" entry and a "Time" field.
      */
     public final int mode;
     public final SplashActivity activity;
     /**
      * Its text is read when the task completes, not when the listener is built.
      */
     public final EditText feedbackInput;

    public ReportSubmitListener(SplashActivity host, EditText feedbackInput, int Tmode) {
        this.mode = Tmode;
        this.activity = host;
        this.feedbackInput = feedbackInput;
    }

    @Override
	public final void onComplete(Task result) {
		SplashActivity mainActivity = this.activity;
		EditText editText = this.feedbackInput;
		switch (mode) {
			case 0: {
				if (result.isSuccessful()) {
					HashMap<String, Object> crash_map = new HashMap<>();
					// Takes this device's earlier reports from the snapshot so the new one is
					// added beside them. A device with no entry yet starts from an empty map.
					Map<String, Object> old_crash_map = (Map<String, Object>)((DocumentSnapshot) result.getResult()).get(Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
					if (old_crash_map == null)
						old_crash_map = new HashMap<>();

					Map<String, Object> crash_report_map = new HashMap<>();
					crash_report_map.put("Restart time", TimeUtils.currentTime());
					crash_report_map.put("Version", "1.5.0.1001010");
					crash_report_map.put("Language", Locale.getDefault().getLanguage());
					crash_report_map.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
					// Newlines become ". " so the feedback is stored on one line.
					crash_report_map.put("Feedback", editText.getText().toString().replace("\n", ". "));
					// Keys follow day/month/two-digit year, then hours:minutes:seconds. Two
					// reports in the same second share a key, and the later one replaces the
					// earlier.
					old_crash_map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), crash_report_map);

					crash_map.put(Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID), old_crash_map);
					// merge keeps other devices' entries in the document instead of replacing it.
					// The write's own result is not observed.
					mainActivity.firestore.collection("system").document("crashes").set(crash_map, SetOptions.merge());
				} else
					Log.e("Crash report", "Error: " + result.getException().getMessage());

				break;
			}
			default: {
				if (result.isSuccessful()) {
					HashMap<String, Object> crash_map = new HashMap<>();
					Map<String, Object> old_crash_map = (Map<String, Object>)((DocumentSnapshot) result.getResult()).get(Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
					if (old_crash_map == null)
						old_crash_map = new HashMap<>();

					// The bug report variant starts from a map holding the "Type" label, then adds
					// the same fields as mode 0 under "Time" instead of "Restart time".
					Map<String, Object> crash_report_map = ViewHelper.mapOf("Type", "App crashed feedback");
					crash_report_map.put("Time", TimeUtils.currentTime());
					crash_report_map.put("Version", "1.5.0.1001010");
					crash_report_map.put("Language", Locale.getDefault().getLanguage());
					crash_report_map.put("Feedback", editText.getText().toString().replace("\n", ". "));
					crash_report_map.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
					old_crash_map.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), crash_report_map);

					crash_map.put(Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID), old_crash_map);

					mainActivity.firestore.collection("system").document("bug_reports").set(crash_map, SetOptions.merge());
				} else
					Log.e("Bug report", "Error: " + result.getException().getMessage());

				break;
			}
		}
    }
}
