/*
 * Identifies a plant from already uploaded images and hands the outcome to the UI thread. It
 * queries the identification server with each stored API key in turn, collecting the response body
 * into the shared builder, then resolves the image's download URL, writes a usage record to the
 * realtime database and stamps the time. Parsed results that reach the activity's minimum accuracy
 * go into the shared list. A deferred UI update is then posted, preceded by a low-confidence
 * fallback when the top result is too weak, or a scan error action replaces it if parsing fails.
 * The atomic holders, builder and list are shared with the caller and with the posted runnables,
 * which read them afterwards.
 */
package app.ui;

import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.model.NameDescriptionPair;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.UploadTask;
import app.util.VibrationUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class PlantIdentifyTask2 implements Runnable {
    public final MainActivity activity;
    public final String language;
    public final AtomicReference timestamp;
    public final AtomicReference imageUrl;
    public final String images;
    public final ArrayList resultList;
    public final String sourceLabel;
    public final StringBuilder responseBuilder;
    public final Task imageRef;
    /**
     * Set to true only when a key is answered with HTTP 200; otherwise left as the caller gave it.
     */
    public final AtomicBoolean found;

    public PlantIdentifyTask2(MainActivity activity, String language, String images, AtomicBoolean found, StringBuilder responseBuilder, AtomicReference imageUrl, Task imageRef, AtomicReference timestamp, ArrayList resultList, String sourceLabel) {
        this.activity = activity;
        this.language = language;
        this.images = images;
        this.found = found;
        this.responseBuilder = responseBuilder;
        this.imageUrl = imageUrl;
        this.imageRef = imageRef;
        this.timestamp = timestamp;
        this.resultList = resultList;
        this.sourceLabel = sourceLabel;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Iterator iterator = activity.apiKeysV2.iterator();
        // Try each API key until one of them gives a readable answer
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                // Query values are concatenated without encoding, so language and images must
                // already be URL-safe.
                HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(activity.apiV2Server + "?api-key=" + key + "&lang=" + this.language + "&images=" + this.images + "&include-related-images=true&no-reject=true").openConnection());
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                Log.e("API v2 response", conn.getResponseMessage());
                // A 200 marks success, a 404 still falls through to reading the body without
                // setting found, and any other code moves on to the next key.
                if (conn.getResponseCode() == 200) {
                    this.found.set(true);
                } else if (conn.getResponseCode() != 404) {
                    continue;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    String line = in.readLine();
                    if (line == null) break;
                    this.responseBuilder.append(line);
                    Log.i("API v2 data", line);
                }
                in.close();
                conn.disconnect();
                // Stop after the first key whose body was read to the end.
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The stored image's download URL, from the uploaded object's reference; without one it stays empty.
        try {
            // Tasks.await blocks and may not be called on the main thread, so run must execute on
            // a worker thread.
            this.imageUrl.set(Tasks.await(((UploadTask.TaskSnapshot) imageRef.getResult()).getStorage().getDownloadUrl()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The usage record is keyed by the device's Android ID and the current time to the
            // minute, so two runs in the same minute write to the same node.
            FirebaseDatabase.getInstance().getReference().child(Settings.Secure.getString(activity.getContentResolver(), "android_id")).child(new SimpleDateFormat("dd-MM-yy hh:mma z").format(new Date())).setValue("Use v2 - Image " + ((String) this.imageUrl.get()));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // 24-hour time with seconds, read later by the deferred UI update.
        this.timestamp.set(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()));
        try {
            // An empty or non-JSON body makes this throw, which routes to the error branch at the
            // end.
            int len = new JSONObject(this.responseBuilder.toString()).getJSONArray("results").length();
            for (int i = 0; i < len; i++) {
                String text = new JSONObject(this.responseBuilder.toString()).getJSONArray("results").getJSONObject(i).getJSONObject("species").getString("scientificNameWithoutAuthor");
                String plantName = text;
                try {
                    // The first common name is preferred; when it is absent or the array is empty,
                    // the scientific name stays.
                    plantName = new JSONObject(this.responseBuilder.toString()).getJSONArray("results").getJSONObject(i).getJSONObject("species").getJSONArray("commonNames").getString(0);
                } catch (Exception e3) {
                }
                // Converts the score fraction to a whole percent: "0.8734" gives 87.34, which
                // rounds to 87.
                int probability = Math.round(Math.round(Double.parseDouble(new JSONObject(this.responseBuilder.toString()).getJSONArray("results").getJSONObject(i).getString("score")) * 100.0d));
                String.valueOf(i);
                int minScore = activity.minAccuracy;
                // Results at or above the threshold are kept, for example 87 against a minimum of
                // 50; results after the first that fall below it are skipped silently.
                if (probability >= minScore) {
                    this.resultList.add(new NameDescriptionPair(plantName, text + " (" + activity.getString(R.string.probability) + " " + probability + "%)"));
                } else if (probability < minScore && i == 0) {
                    try {
                        Vibrator v = (Vibrator) activity.getSystemService("vibrator");
                        if (Build.VERSION.SDK_INT >= 26) {
                            v.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
                        } else {
                            v.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    activity.runOnUiThread(new PlantFallbackTask(activity, plantName, probability, 1));
                    break;
                }
            }
            // Posted even after the fallback break, so the UI always receives the collected list,
            // which may be empty.
            activity.runOnUiThread(new DeferredCallRunnable(activity, this.sourceLabel, this.responseBuilder, this.resultList, this.timestamp, this.imageUrl));
        } catch (Exception e5) {
            // Parsing failed: the device vibrates with the same pattern and the scan error action
            // is posted instead of the result update.
            e5.printStackTrace();
            try {
                Vibrator v = (Vibrator) activity.getSystemService("vibrator");
                if (Build.VERSION.SDK_INT >= 26) {
                    v.vibrate(VibrationUtil.waveform(new long[]{15, 35, 65, 35}));
                } else {
                    v.vibrate(new long[]{15, 35, 65, 35}, -1);
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            activity.runOnUiThread(new ScanAction(activity, 19));
        }
    }
}
