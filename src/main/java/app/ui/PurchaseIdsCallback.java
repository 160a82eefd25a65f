/*
 * Completes a Firestore document read that lists product IDs and turns it into a Play Billing
 * product-details query. The "#purchase_ids" array becomes one QueryProductDetailsParams.Product
 * per ID. Action 0 marks them "inapp", reads "#interval" as an int and routes results to
 * DonationProductsListener; any other action marks them "subs" and routes results to MultiHandler
 * mode 7. Both paths go through the static MainActivity.billingClient, so it must already be set
 * up before the document read completes.
 */
package app.ui;

import android.util.Log;

import com.android.billingclient.api.QueryProductDetailsParams;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.di.MultiHandler;
import app.holder.ActivityHolder;
import donation.DonationProductsListener;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public final class PurchaseIdsCallback implements OnCompleteListener<DocumentSnapshot> {

    /**
     * 0 selects the one-time (donation) product query; any other value selects subscriptions.
     */
    public final int action;

    public final ActivityHolder callback;

    public PurchaseIdsCallback(ActivityHolder callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<DocumentSnapshot> task) {
        switch (this.action) {
            case 0: {
                ActivityHolder callback = this.callback;
                // A failed read only logs the task's exception message; no billing query is made.
                if (task.isSuccessful()) {
                    try {
                        // A missing "#interval" field makes getLong return null, so intValue()
                        // throws; the catch below then prints the error and skips the query.
                        int interval = ((DocumentSnapshot) task.getResult()).getLong("#interval").intValue();
                        // The field must hold an array of strings. A missing field gives null and
                        // a non-string entry fails the cast in the loop; both end in the catch.
                        List purchaseIds = (ArrayList) ((DocumentSnapshot) task.getResult()).get("#purchase_ids");
                        ArrayList inapp = new ArrayList<>();
                        // Each ID becomes a one-time product, in the order stored in the document.
                        for (String productId : (List<String>) purchaseIds) {
                            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                            productBuilder.setProductId(productId);
                            productBuilder.setProductType("inapp");
                            inapp.add(productBuilder.build());
                        }
                        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                        paramsBuilder.setProductList(inapp);
                        QueryProductDetailsParams query = paramsBuilder.build();
                        // The interval and the holder go to the listener, which receives the query
                        // result asynchronously.
                        MainActivity.billingClient.queryProductDetailsAsync(query, new DonationProductsListener(interval, callback));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    Log.e("Billing system", "Error can't get Donation purchase_ids: " + task.getException().getMessage());
                }
                return;
            }
            default: {
                ActivityHolder callback = this.callback;
                if (task.isSuccessful()) {
                    try {
                        List purchaseIds = (ArrayList) ((DocumentSnapshot) task.getResult()).get("#purchase_ids");
                        ArrayList subs = new ArrayList<>();
                        for (String productId : (List<String>) purchaseIds) {
                            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                            productBuilder.setProductId(productId);
                            // Same construction as above, but with the subscription product type.
                            productBuilder.setProductType("subs");
                            subs.add(productBuilder.build());
                        }
                        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                        paramsBuilder.setProductList(subs);
                        QueryProductDetailsParams query = paramsBuilder.build();
                        // No interval is read on this path; mode 7 of MultiHandler receives the
                        // subscription details.
                        MainActivity.billingClient.queryProductDetailsAsync(query, new MultiHandler(7, callback));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    Log.e("Billing system", "Error can't get Purchase purchase_ids: " + task.getException().getMessage());
                }
                return;
            }
        }
    }
}
