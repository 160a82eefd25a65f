/*
 * Billing callbacks for one Purchase made from MainActivity. A successful consume posts ActionTask
 * 2; for donation products it also sets a preference and reads the system/donation document, whose
 * result ResultHandler handles in mode 6. A successful acknowledge posts MainUiRunnable 7. For the
 * scan_sickness product it also sets the subscription preference, writes a payment record under
 * system/payments, caches the last captured bitmap as a JPEG and tells the UI which case applied.
 * Failures are logged, and the UI is notified with code 3 or with a snackbar and a toast.
 */
package app.ui;

import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import app.time.TimeUtils;
import app.util.ResultHandler;

// Handles the results of consuming (a) and acknowledging (b) a purchase.
public final class PurchaseResponseHandler implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * UI steps are sent to this activity through runOnUiThread.
     */
    public final MainActivity activity;
    public final Purchase purchase;

    public PurchaseResponseHandler(MainActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;

        // Only response code 0 takes the branch that logs success; every other code is handled as
        // an error.
        if (result.getResponseCode() == 0) {
            activity.runOnUiThread(new ActionTask(activity, 2));

            // Only the first product of the purchase is inspected, and contains matches any ID
            // that includes "donation_", such as "donation_5".
            if (purchase.getProducts().get(0).contains("donation_")) {
                // Set donation state
                ViewHelper.putBoolean(MainActivity.prefs, "hasDonated", true);

                // Increase donations count
                ViewHelper.getDocument(activity.firestore, "system", "donation", 1).addOnCompleteListener(new ResultHandler(activity, 6, purchase));
            }
            Log.e("Billing system", "Consume operation with ID " + purchase.getProducts().get(0) + " successfully finished!");
        } else {
            Log.e("Billing system", "Consume operation with ID " + purchase.getProducts().get(0) + " got error: " + result.getDebugMessage());
            // The UI is told of the failure with code 3; no preference or Firestore data is
            // written.
            activity.runOnUiThread(new ActionTask(activity, 3));
        }
    }

    public void onAcknowledgePurchaseResponse(BillingResult result) {
        final CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;

        // As in onConsumeResponse, only code 0 counts as success.
        if (result.getResponseCode() == 0) {
            activity.runOnUiThread(new MainUiRunnable(activity, 7));

            // Check which product is acknowledged
            if (purchase.getProducts().get(0).equals("scan_sickness")) {
                // Set subscription state
                ViewHelper.putBoolean(MainActivity.prefs, "subscribe_scanHealth", true);

                // Write payment info to server
                HashMap<String, Object> map = new HashMap<>();
                // The record is nested three levels: {<Android ID>: {"scan_sickness":
                // {"Subscribed": bool, "Time": now}, "#Name": <device name>}}. Each device
                // therefore keeps its own entry inside the payments document.
                HashMap<String, Object> serverMap = new HashMap<>();
                HashMap<String, Object> userMap = new HashMap<>();

                // Write subscribe state to database
                userMap.put("Subscribed", purchase.getPurchaseState() == 1);

                // Write payment timestamp to database
                userMap.put("Time", TimeUtils.now());

                // Store under the product ID
                serverMap.put(purchase.getProducts().get(0), userMap);

                // Write device name to database
                serverMap.put("#Name", Settings.Global.getString(activity.getContentResolver(), Settings.Global.DEVICE_NAME));

                // Key by Android ID
                map.put(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), serverMap);

                // Write to database for tracking results
                ViewHelper.setDocument(activity.firestore, "system", "payments", map).addOnCompleteListener(new ReportResultListener(activity, 18));

                // Check if image is captured
                if (activity.capturedBitmap != null) {
                    // The bitmap is compressed to JPEG at quality 90 in memory and then written to
                    // a fixed file name in the cache directory, so each save replaces the previous
                    // one.
                    try {
                        // Save last capture in app cache
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        activity.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                        // Write file to cache
                        FileOutputStream fos = new FileOutputStream(new File(activity.getCacheDir().getAbsolutePath(), "ThePlantae_rescan_image"));
                        fos.write(baos.toByteArray());
                        fos.close();
                    } catch (Exception ex) {
                        // A failed write is only printed, and the UI is still notified with code 0
                        // because that call sits outside the try.
                        ex.printStackTrace();
                    }

                    activity.runOnUiThread(new ActionTask(activity, 0));
                } else {
                    // With no captured bitmap the UI gets code 1 instead of 0.
                    activity.runOnUiThread(new ActionTask(activity, 1));
                }
            }

            // Logged for every acknowledged product, not only scan_sickness.
            Log.e("Billing system", "Acknowledge operation with ID " + purchase.getProducts().get(0) + " successfully finished!");
        } else {
            Log.e("Billing system", "Acknowledge operation with ID " + purchase.getProducts().get(0) + " got error: " + result.getDebugMessage());

            // The same billing error text is shown twice, as a snackbar anchored to the action
            // button and as a toast.
            Snackbar messageBar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.ResultActivity_billingErrDescription), -1);
            messageBar.setAnchorView(activity.actionButton);

            messageBar.show();

            Toast.makeText(activity, activity.getString(R.string.ResultActivity_billingErrDescription), 0).show();
        }
    }
}
