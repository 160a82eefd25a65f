/*
 * Runs one plant-identification request: it encodes the captured JPEG as Base64, POSTs it as JSON
 * to the activity's API server and parses the JSON reply. Suggestions at or above the activity's
 * minimum accuracy become name/description pairs. A low-confidence top suggestion triggers a
 * vibration and a PlantFallbackTask, and a non-plant result increments a counter and posts
 * ScanAction 3. The reply, the pairs and the image link then go to the UI thread through
 * DeferredCallRunnable, and the image is uploaded to Firebase Storage with date, device and
 * optional location metadata. Any exception either retries once through runApiV2, when the
 * activity allows it, or is recorded and posts ScanAction 4.
 */
package app.ui;

import android.location.Location;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import app.model.CollectionDatabase;
import app.model.NameDescriptionPair;
import app.util.VibrationUtil;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlantIdentifyTask implements Runnable {
    public final MainActivity activity;
    public final ByteArrayOutputStream imageStream;
    public final Location location;
    /**
     * Capture time in milliseconds; it is formatted into the request's datetime field.
     */
    public final long timestamp;
    public final String imagePath;

    public PlantIdentifyTask(MainActivity activity, ByteArrayOutputStream imageStream, Location location, long timestamp, String imagePath) {
        this.activity = activity;
        this.imageStream = imageStream;
        this.location = location;
        this.timestamp = timestamp;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        ByteArrayOutputStream imageStream = this.imageStream;
        Location location = this.location;
        long timestamp = this.timestamp;
        String imagePath = this.imagePath;

        CollectionDatabase database = MainActivity.collectionDatabase;

        MainActivity activity = this.activity;
        activity.getClass();

        try {
            StringBuilder response = new StringBuilder();
            ArrayList<NameDescriptionPair> pairs = new ArrayList<>();

            String time = new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date());
            // Holds the image link the server returns so that it can be set inside the try below
            // and later handed to DeferredCallRunnable; it keeps its initial value when the reply
            // has no input.images.
            AtomicReference<String> imageLink = new AtomicReference<>("");
            // Flag 0 is Base64.DEFAULT, which breaks the output into 76-character lines, so the
            // newlines are removed to give one continuous string for the JSON body.
            String base64 = Base64.encodeToString(imageStream.toByteArray(), 0).replaceAll("\n", "");

            String language = Locale.getDefault().getLanguage();

            // On a device whose android_id equals this fixed value, results are requested with
            // language "vi" regardless of the locale.
            if (Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("a1b2c3d4e5f60718" )|| Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("a1b2c3d4e5f60718" )) {
                language = "vi";
            }

            // The language parameter is the ISO code of the default locale, for example "en",
            // unless the override above replaced it.
            String api_url = activity.apiServer + "?details=common_names,url,description,taxonomy,rank,gbif_id,inaturalist_id,image,synonyms,edible_parts,watering" + "&language=" + language;

            // FirebasePerfUrlConnection.instrument wraps the connection so that Firebase
            // Performance Monitoring records the request; the result is cast back to
            // HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(api_url).openConnection());

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Api-Key", activity.apiKey);
            connection.setUseCaches(false);
            // setDoOutput(true) must be called before getOutputStream() so that a request body can
            // be sent.
            connection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

            StringBuilder additionalReqs = new StringBuilder();

            // Coordinates are narrowed to float before they are printed. Each fragment ends in a
            // comma because the fixed fields are always appended after it.
            if (location != null) {
                additionalReqs.append("\"latitude\":" + (float) location.getLatitude() + ",\"longitude\":" + (float) location.getLongitude() + ",");
            }
            if (MainActivity.prefs.getBoolean("subscribe_scanHealth", false)) {
                additionalReqs.append("\"health\":\"auto\",");
            }

            // writeBytes keeps only the low byte of each char, so the body must stay ASCII. The
            // Base64 data and the fixed keys satisfy that, and the datetime carries milliseconds
            // and a zone offset.
            wr.writeBytes("{\"datetime\":\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").format(new Date(timestamp)) + "\"," + additionalReqs.toString() + "\"similar_images\":true,\"classification_level\":\"all\",\"images\":[\"data:image/jpeg;base64," + base64.replaceAll("\n", "") + "\"]}");

            wr.close();

            // getResponseMessage() sends the request and waits for the status line, which is why
            // the body is written and closed first.
            Log.e("API v1 response", connection.getResponseMessage());

            String data;
            // For an HTTP error status getInputStream() throws an IOException, which jumps to the
            // outer catch and so to the v2 fallback or the error action.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // Lines are appended without separators; the JSON parse below does not need the
            // newlines.
            while ((data = in.readLine()) != null) {
                response.append(data);

                Log.i("API v1 data", data);
            }
            in.close();

            connection.disconnect();

            double pr;

            try {
                // The image link is taken from input.images[0]; if that field is missing, the
                // exception is ignored and imageLink stays unchanged.
                JSONObject obj = (new JSONObject(response.toString())).getJSONObject("input");
                JSONArray array = obj.getJSONArray("images");
                String imgLink = array.getString(0);

                imageLink.set(imgLink);
            } catch (Exception ignored) {
            }

            try {
                // Writes one Realtime Database entry under the device's android_id, keyed by the
                // server's completion time; any error here is printed and the scan continues.
                DatabaseReference plantLog = FirebaseDatabase.getInstance().getReference().child(Settings.Secure.getString(activity.getContentResolver(), "android_id"));

                // completed is a count of seconds and Date takes milliseconds, hence the factor of
                // 1000: a value of 60 becomes 60,000 ms.
                plantLog.child(new SimpleDateFormat("dd-MM-yy hh:mma z").format(new Date(new JSONObject(response.toString()).getLong("completed") * 1000))).setValue("Use v1 - Image " + imageLink.get());
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            // Unlike the logging above, a missing completed field here is not caught locally, so
            // it ends the whole scan in the outer catch.
            String completedTime = new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date(new JSONObject(response.toString()).getLong("completed") * 1000));
            boolean is_plant = false;

            try {
                // Any parse failure leaves is_plant false, which sends the scan down the non-plant
                // branch.
                is_plant = (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("is_plant").getBoolean("binary");
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            if (is_plant) {
                // The full response string is parsed again on every access. Index 0 is treated
                // specially below: it sets scanId and is the only index that can trigger the
                // low-accuracy feedback.
                for (int i = 0; i < (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("classification").getJSONArray("suggestions").length(); ++i) {
                    String name = (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("classification").getJSONArray("suggestions").getJSONObject(i).getString("name");
                    String details = name;

                    try {
                        // The first common name replaces name when one exists; otherwise details
                        // keeps the scientific name.
                        details = (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("classification").getJSONArray("suggestions").getJSONObject(i).getJSONObject("details").getJSONArray("common_names").getString(0);
                    } catch (Exception ignored) {
                    }

                    int percentage;

                    long probability;

                    pr = (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("classification").getJSONArray("suggestions").getJSONObject(i).getDouble("probability");
                    // The probability is treated as a fraction and rounded to a whole percentage:
                    // 0.8765 becomes 87.65, which rounds to 88.
                    probability = Math.round(pr * 100.0);
                    percentage = (int) probability;
                    // The int cast loses nothing for ordinary percentages; the check throws only
                    // when the rounded value is outside the int range, and the outer catch then
                    // handles it.
                    if (probability != (long) percentage) {
                        throw new ArithmeticException();
                    }

                    String id = (new JSONObject(response.toString())).getJSONObject("result").getJSONObject("classification").getJSONArray("suggestions").getJSONObject(i).getString("id");
                    if (i == 0) activity.scanId = id;
                    // With minAccuracy 50, a suggestion scoring 88 is added with details as its
                    // first text and as its second text the name, the localized star_chart_found
                    // word and "88%" in brackets.
                    if (percentage >= activity.minAccuracy) {
                        String found = name + " (" + activity.getString(R.string.star_chart_found) + " " + percentage + "%" + ")";

                        pairs.add(new NameDescriptionPair(details, found));
                    } else if (percentage < activity.minAccuracy && i == 0) {
                        // The timings are in milliseconds and alternate off and on, starting with
                        // a 15 ms pause; a repeat value of -1 plays the pattern once.
                        long[] pattern = new long[4];
                        pattern[0] = 15;
                        pattern[1] = 35;
                        pattern[2] = 65;
                        pattern[3] = 35;
                        int repeat = -1;

                        try {
                            Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");

                            // VibrationEffect exists from API 26; older versions fall back to the
                            // long[] overload with the same timings.
                            if (Build.VERSION.SDK_INT >= 26) {
                                VibrationEffect effect = VibrationUtil.waveform(new long[]{15, 35, 65, 35});
                                vibrator.vibrate(effect);
                            } else {
                                vibrator.vibrate(pattern, repeat);
                            }
                        } catch (Exception vibrationError) {
                            vibrationError.printStackTrace();
                        }

                        // Posts the best name and its percentage to the UI thread through
                        // PlantFallbackTask.
                        activity.runOnUiThread(new PlantFallbackTask(activity, details, percentage, 0));
                    }
                }
            } else {
                pairs.clear();
                // ready_ban is incremented once for each scan judged not to be a plant; apply()
                // writes the change asynchronously.
                int totalFound = MainActivity.prefs.getInt("ready_ban", 0);
                MainActivity.prefs.edit().putInt("ready_ban", totalFound + 1).apply();

                activity.runOnUiThread(new ScanAction(activity, 3));
                // scanning is reset on this branch and in the catch, but the plant branch leaves
                // it as it is.
                activity.scanning = false;
            }

            // The results are posted and the image uploaded whether or not a plant was recognised
            activity.runOnUiThread(new DeferredCallRunnable(activity, response, pairs, completedTime, imageLink, imagePath));
            FirebaseStorage storage = FirebaseStorage.getInstance();

            StorageMetadata.Builder metadata = new StorageMetadata.Builder();

            metadata.setCustomMetadata("DATE_TAKEN", completedTime);
            metadata.setCustomMetadata("DEVICE_TYPE", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");

            // This metadata is used when there is no location; with a location it is replaced by a
            // copy that also has LOCATION in "lat,lng" form.
            StorageMetadata uploadMetadata = metadata.build();

            if (location != null) {
                StorageMetadata.Builder locationMetadata = new StorageMetadata.Builder();
                locationMetadata.setCustomMetadata("DATE_TAKEN", completedTime);
                locationMetadata.setCustomMetadata("DEVICE_TYPE", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                float lat = (float) location.getLatitude();
                locationMetadata.setCustomMetadata("LOCATION", lat + "," + (float) location.getLongitude());

                uploadMetadata = locationMetadata.build();
            }

            // The image is stored at Images/<android_id>/<upload time as ddMMyyHHmmss>. The upload
            // task is not awaited, so an upload failure does not reach the catch below.
            storage.getReference().child("Images").child(Settings.Secure.getString(activity.getContentResolver(), "android_id")).child(new SimpleDateFormat("ddMMyyHHmmss").format(new Date())).putBytes(imageStream.toByteArray(), uploadMetadata);
        } catch (Exception e) {
            e.printStackTrace();

            // fallbackUsed is set before runApiV2 is called, so while it stays set any later
            // failure goes to the else branch instead of retrying again.
            if (activity.fallbackErrorApiV2 && !activity.fallbackUsed) {
                activity.fallbackUsed = true;

                activity.runApiV2(imageStream, imagePath, location);

                Log.e("System", "Fallback to API v2");
            } else {
                FirebaseCrashlytics.getInstance().recordException(e);
                activity.runOnUiThread(new ScanAction(activity, 4));
            }
            activity.scanning = false;
        }
    }
}
