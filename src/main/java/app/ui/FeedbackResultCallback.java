/*
 * Runs when a Firestore document read finishes and appends a feedback entry for the current
 * device. On success it takes the map stored under the device's Android ID from the snapshot, or
 * starts an empty one. It adds an entry keyed by the current date and time, holding type, time,
 * version, language, device model, and the captured exception message joined with the user's text.
 * The per-device map is then passed to ViewHelper.setDocument with "system" and "bug_reports", and
 * the write's completion goes to MainActivityTaskCallback. The three modes differ only in the
 * location tag inside the Feedback text and the callback variant (2, 5 or 11).
 */
package app.ui;

import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.firestore.DocumentSnapshot;
import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.time.TimeUtils;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FeedbackResultCallback implements OnCompleteListener {
    public final MainActivity activity;
    /**
     * The exception whose message is quoted in the Feedback field.
     */
    public final Exception error;
    public final int mode;
    /**
     * The box holding the text the user typed; it is read only once the task completes, so the
     * current contents are what get sent.
     */
    public final EditText feedbackText;

    public FeedbackResultCallback(MainActivity activity, Exception error, EditText feedbackText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
        this.feedbackText = feedbackText;
    }

    @Override
    public final void onComplete(Task feedbackResult) {
        Exception exception = this.error;
        MainActivity activity = this.activity;
        EditText feedbackText = this.feedbackText;

        // A failed read in any mode only logs the task error under "Bug report" and writes
        // nothing.
        switch (mode) {
            case 0:
                CollectionDatabase database = MainActivity.collectionDatabase;

                if (feedbackResult.isSuccessful()) {
                    // Reports are stored per device, keyed by the Android ID
                    HashMap<String, Object> data = new HashMap<>();
                    Map<String, Object> device = (Map<String, Object>) ((DocumentSnapshot)
                            feedbackResult.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                    // When the device has no entry yet, a new map is started so this report
                    // creates it. Otherwise the existing map is extended and its earlier entries
                    // are written back with it.
                    if (device == null) {
                        device = new HashMap<>();
                    }

                    Map<String, Object> entry = ViewHelper.mapOf("Type", "App error feedback");
                    entry.put("Time", TimeUtils.currentTime());
                    entry.put("Version", "1.5.0.1001010");
                    entry.put("Language", Locale.getDefault().getLanguage());
                    // Newlines in the user's text become ". " so the entry stays on one line; "App
                    // froze\nafter scan" becomes "App froze. after scan".
                    entry.put("Feedback", "Line: 4177 MA | Log: " + exception.getMessage() + " | " + feedbackText.getText().toString().replace("\n", ". "));
                    entry.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    // Entries are keyed by the dd/MM/yy - HH:mm:ss form of the current time. Two
                    // reports from one device in the same second share a key, and the later put
                    // replaces the earlier entry.
                    device.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), entry);
                    // The outer map holds just one key, this device's Android ID, with the whole
                    // per-device map as its value.
                    data.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), device);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", data).addOnCompleteListener(new MainActivityTaskCallback(activity, 2));
                } else
                    ViewHelper.logTaskError(feedbackResult, new StringBuilder("Error: "), "Bug report");
                return;
            case 1:
                CollectionDatabase database_ = MainActivity.collectionDatabase;

                if (feedbackResult.isSuccessful()) {
                    HashMap<String, Object> data = new HashMap<>();
                    Map<String, Object> device = (Map<String, Object>) ((DocumentSnapshot)
                            feedbackResult.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                    if (device == null) {
                        device = new HashMap<>();
                    }

                    Map<String, Object> entry = ViewHelper.mapOf("Type", "App error feedback");
                    entry.put("Time", TimeUtils.currentTime());
                    entry.put("Version", "1.5.0.1001010");
                    entry.put("Language", Locale.getDefault().getLanguage());
                    // Same as mode 0 except for the location tag here and callback variant 5
                    // below.
                    entry.put("Feedback", "Line: 1225 MA | Log: " + exception.getMessage() + " | " + feedbackText.getText().toString().replace("\n", ". "));
                    entry.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    device.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), entry);
                    data.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), device);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", data).addOnCompleteListener(new MainActivityTaskCallback(activity, 5));
                } else
                    ViewHelper.logTaskError(feedbackResult, new StringBuilder("Error: "), "Bug report");
                break;
            default:
                CollectionDatabase database__ = MainActivity.collectionDatabase;

                if (feedbackResult.isSuccessful()) {
                    HashMap<String, Object> data = new HashMap<>();
                    Map<String, Object> device = (Map<String, Object>) ((DocumentSnapshot)
                            feedbackResult.getResult()).get(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                    if (device == null) {
                        device = new HashMap<>();
                    }

                    Map<String, Object> entry = ViewHelper.mapOf("Type", "App error feedback");
                    entry.put("Time", TimeUtils.currentTime());
                    entry.put("Version", "1.5.0.1001010");
                    entry.put("Language", Locale.getDefault().getLanguage());
                    // Default branch: location tag 873 and callback variant 11.
                    entry.put("Feedback", "Line: 873 MA | Log: " + exception.getMessage() + " | " + feedbackText.getText().toString().replace("\n", ". "));
                    entry.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

                    device.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), entry);
                    data.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), device);

                    ViewHelper.setDocument(activity.firestore, "system", "bug_reports", data).addOnCompleteListener(new MainActivityTaskCallback(activity, 11));
                } else
                    ViewHelper.logTaskError(feedbackResult, new StringBuilder("Error: "), "Bug report");
        }
    }
}
