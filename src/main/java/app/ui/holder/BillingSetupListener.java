package app.ui.holder;

import android.util.Log;

import app.ui.ProductDetailsListener;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;

import java.util.ArrayList;

/**
 * The billing connection listener of the purchase screen: the Java form of kind 20 of
 * TaggedHolder.kt (its onSetupFinished / onServiceDisconnected role), which is not built. value is
 * the PurchaseActivity. Once the client is set up (response code 0) it queries the in-app product
 * premium_1_lifetime (answer to ProductDetailsListener 0) and the subscriptions premium_1 and
 * premium_2 (answer to ProductDetailsListener 1); on any other code nothing is queried.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final int kind;
    public final Object value;

    public BillingSetupListener(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == 0) {
            Log.i("Billing system", "Premium Billing client successfully set up.");
            ArrayList<QueryProductDetailsParams.Product> skuList1 = new ArrayList<>();
            skuList1.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("premium_1_lifetime").setProductType("inapp").build());
            ArrayList<QueryProductDetailsParams.Product> skuList2 = new ArrayList<>();
            skuList2.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("premium_1").setProductType("subs").build());
            skuList2.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("premium_2").setProductType("subs").build());
            ((PurchaseActivity) value).billingClient.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(skuList1).build(),
                    new ProductDetailsListener(this, 0));
            ((PurchaseActivity) value).billingClient.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(skuList2).build(),
                    new ProductDetailsListener(this, 1));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("Billing system", "Billing service disconnected.");
    }
}
