package app.ui.holder;

import android.util.Log;

import app.ui.BillingProductsCallback;

import billing.BillingCallback;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;

import java.util.ArrayList;

/**
 * The billing connection listener of the purchase screen: the Java form of kind 20 of
 * TaggedHolder.kt (its onSetupFinished / onServiceDisconnected role), which is not built. value is
 * the PurchaseActivity. Once the client is set up (response code 0) it queries the in-app product
 * premium_1_lifetime (handed to BillingProductsCallback 0) and the subscriptions premium_1 and
 * premium_2 (handed to BillingProductsCallback 1); on any other code nothing is queried.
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
            query(skuList1, new BillingProductsCallback(this, 0));
            query(skuList2, new BillingProductsCallback(this, 1));
        }
    }

    private void query(ArrayList<QueryProductDetailsParams.Product> products, BillingCallback callback) {
        ((PurchaseActivity) value).billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, found) -> callback.onProductsLoaded(new ArrayList<>(found)));
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("Billing system", "Billing service disconnected.");
    }
}
