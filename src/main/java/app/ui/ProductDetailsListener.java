package app.ui;

import android.util.Log;

import app.ui.holder.BillingSetupListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the purchase screen's product details (queried by BillingSetupListener): action 0 the
 * in-app product, kept in PurchaseActivity.productDetails; any other action the subscriptions,
 * kept in PurchaseActivity.purchases (as BillingProductsCallback does for the Kotlin holder).
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final BillingSetupListener host;
    public final int action;

    public ProductDetailsListener(BillingSetupListener host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> products) {
        if (action == 0) {
            ((PurchaseActivity) host.value).productDetails = new ArrayList<>(products);
            Log.i("Billing system", "Premium Billing system ready for Inapp products.");
        } else {
            ((PurchaseActivity) host.value).purchases = new ArrayList<>(products);
            Log.i("Billing system", "Premium Billing system ready for Subs products.");
        }
        ((PurchaseActivity) host.value).runOnUiThread(new PurchaseTextUpdater(host, action == 0 ? 1 : 0));
    }
}
