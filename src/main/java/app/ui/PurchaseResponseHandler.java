package app.ui;

import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.common.UiHelper;
import app.model.CollectionDatabase;
import app.util.ResultHandler;

// Handles the results of consuming (a) and acknowledging (b) a purchase.
public final class PurchaseResponseHandler implements T0.h {
    public final MainActivity activity;
    public final Purchase purchase;

    public PurchaseResponseHandler(MainActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void a(T0.g_2 result) {
        final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;

        if (result.a == 0) {
            activity.runOnUiThread(new ActionTask(activity, 2));

            if (purchase.a().get(0).contains("donation_")) {
                // Set donation state
                UiHelper.putBoolean(MainActivity.preferences, "hasDonated", true);

                activity.firestore.e();

                // Increase donations count
                UiHelper.incrementField(activity.firestore, "system", "donation", 1).c(new ResultHandler(activity, 6, purchase));
            }
            Log.e("Billing system", "Consume operation with ID " + purchase.a().get(0) + " successfully finished!");
        } else {
            Log.e("Billing system", "Consume operation with ID " + purchase.a().get(0) + " got error: " + result.b);
            activity.runOnUiThread(new ActionTask(activity, 3));
        }
    }

    public void b(T0.g_2 result) {
        final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;

        if (result.a == 0) {
            activity.runOnUiThread(new MainUiRunnable(activity, 7));

            // Check which product is acknowledged
            if (purchase.a().get(0).equals("scan_sickness")) {
                // Set subscription state
                UiHelper.putBoolean(MainActivity.preferences, "subscribe_scanHealth", true);

                activity.firestore.e();

                // Write payment info to server
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> serverMap = new HashMap<>();
                HashMap<String, Object> userMap = new HashMap<>();

                // Write subscribe state to database
                userMap.put("Subscribed", purchase.b() == 1);

                // Write payment timestamp to database
                userMap.put("Time", F3.q_2.b());

                // Store under the product ID
                serverMap.put(purchase.a().get(0), userMap);

                // Write device name to database
                serverMap.put("#Name", Settings.Global.getString(activity.getContentResolver(), Settings.Global.DEVICE_NAME));

                // Key by Android ID
                map.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), serverMap);

                // Write to database for tracking results
                UiHelper.writeFields(activity.firestore, "system", "payments", map).c(new ReportResultListener(activity, 18));

                // Check if image is captured
                if (activity.lastCapture != null) {
                    try {
                        // Save last capture in app cache
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        activity.lastCapture.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                        // Write file to cache
                        FileOutputStream fos = new FileOutputStream(new File(activity.getCacheDir().getAbsolutePath(), "ThePlantae_rescan_image"));
                        fos.write(baos.toByteArray());
                        fos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    activity.runOnUiThread(new ActionTask(activity, 0));
                } else {
                    activity.runOnUiThread(new ActionTask(activity, 1));
                }
            }

            Log.e("Billing system", "Acknowledge operation with ID " + purchase.a().get(0) + " successfully finished!");
        } else {
            Log.e("Billing system", "Acknowledge operation with ID " + purchase.a().get(0) + " got error: " + result.b);

            h3.i_2 messageBar = h3.i_2.h(activity.getWindow().getDecorView(), activity.getString(R.string.ResultActivity_billingErrDescription), -1);
            messageBar.e(activity.actionButton);

            messageBar.i();

            Toast.makeText(activity, activity.getString(R.string.ResultActivity_billingErrDescription), 0).show();
        }
    }
}
