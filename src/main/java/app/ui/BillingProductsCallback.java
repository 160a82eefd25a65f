/*
 * Stores a product list from the billing client on the purchase screen, then refreshes its price
 * texts on the UI thread. Action 0 stores the list in productDetails and logs it as in-app
 * products. Any other action stores it in purchases and logs it as subscriptions. Each branch
 * queues a PurchaseTextUpdater whose action is the other branch's number.
 */
package app.ui;

import android.util.Log;

import billing.BillingCallback;

import app.ui.holder.BillingSetupListener;

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;

import java.util.ArrayList;

/**
 * Product list callback used by {@code PurchaseActivity}.
 * Receives products from the billing client.
 */
public final class BillingProductsCallback implements BillingCallback {
    /**
     * Chooses which PurchaseActivity field receives the list: 0 means productDetails, any other
     * value means purchases.
     */
    public final int action;
    public final BillingSetupListener host;

    public BillingProductsCallback(BillingSetupListener host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override public final void onProductsLoaded(ArrayList products) {
        switch (action) {
            case 0: {
                ((PurchaseActivity) host.value).productDetails = products;
                Log.i("Billing system", "Premium Billing system ready for Inapp products.");
                ((PurchaseActivity) host.value).runOnUiThread(new PurchaseTextUpdater(host, 1));
                break;
            }
            default: {
                ((PurchaseActivity) host.value).purchases = products;
                Log.i("Billing system", "Premium Billing system ready for Subs products.");
                ((PurchaseActivity) host.value).runOnUiThread(new PurchaseTextUpdater(host, 0));
                break;
            }
        }
    }
}
