package app.ui;

import android.util.Log;

import billing.ProductQuery;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import app.di.MultiHandler;
import donation.DonationProductsListener;
import holder.PurchaseHolder;

import java.util.ArrayList;
import java.util.List;

import product.ProductBuilder;
import store.Snapshot;
import tasks.ResultCallback;
import tasks.TaskResult;
import util.ParamsBuilder;

/**
 * Receives a store snapshot listing product ids and queries the billing client for them. Action 0
 * queries one-time "inapp" products with a refresh interval, and any other code queries "subs"
 * subscriptions.
 */
public final class PurchaseIdsCallback implements ResultCallback {

    public final int action;

    public final PurchaseHolder callback;

    public PurchaseIdsCallback(PurchaseHolder callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onResult(TaskResult task) {
        switch (this.action) {
            case 0: {
                PurchaseHolder callback = this.callback;
                if (task.isSuccessful()) {
                    try {
                        // "#interval" must be a number. If it is missing, getLong returns null and
                        // the unboxing throws, which is caught below and skips the query.
                        int interval = ((Snapshot) task.getResult()).getLong("#interval").intValue();
                        // "#purchase_ids" must be a list of strings; a missing field ends up in
                        // the catch, and an empty list still sends a query with no products.
                        List purchaseIds = (ArrayList) ((Snapshot) task.getResult()).get("#purchase_ids");
                        ArrayList inapp = new ArrayList<>();
                        for (String productId : (List<String>) purchaseIds) {
                            ProductBuilder productBuilder = new ProductBuilder();
                            productBuilder.productId = productId;
                            productBuilder.productType = "inapp";
                            inapp.add(productBuilder.build());
                        }
                        ParamsBuilder paramsBuilder = new ParamsBuilder(19, false);
                        paramsBuilder.setProducts(inapp);
                        ProductQuery query = paramsBuilder.build();
                        // The interval and the holder are passed to the products listener, which
                        // handles the billing result asynchronously.
                        MainActivity.billingClient.queryProducts(query, new DonationProductsListener(interval, callback));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // On failure only a log line is written, and the holder is never called.
                    Log.e("Billing system", "Error can't get Donation purchase_ids: " + task.getException().getMessage());
                }
                return;
            }
            default: {
                PurchaseHolder callback = this.callback;
                if (task.isSuccessful()) {
                    try {
                        List purchaseIds = (ArrayList) ((Snapshot) task.getResult()).get("#purchase_ids");
                        ArrayList subs = new ArrayList<>();
                        for (String productId : (List<String>) purchaseIds) {
                            ProductBuilder productBuilder = new ProductBuilder();
                            productBuilder.productId = productId;
                            productBuilder.productType = "subs";
                            subs.add(productBuilder.build());
                        }
                        ParamsBuilder paramsBuilder = new ParamsBuilder(19, false);
                        paramsBuilder.setProducts(subs);
                        ProductQuery query = paramsBuilder.build();
                        // Subscriptions go to MultiHandler action 7 and not to the donation
                        // listener.
                        MainActivity.billingClient.queryProducts(query, new MultiHandler(7, callback));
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
