/*
 * One class serves four unrelated callbacks, and each one casts target to the type it expects: an
 * ActivityHolder for product details, a PurchaseActivity for purchase updates, a MenuActivity for
 * scroll changes, and any non-null object for the task continuation. Each instance must be
 * registered only for the role that matches its target, or the callback fails with
 * ClassCastException when it fires.
 */
package app.di;

import app.holder.ActivityHolder;
import app.purchase.ResultCallback;
import app.ui.PurchaseUiTask;

import android.os.Bundle;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiHandler implements Continuation, PurchasesUpdatedListener, ProductDetailsResponseListener, NestedScrollView.OnScrollChangeListener {

    public final int kind;
    public final Object target;

    public MultiHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List purchases) {
        ((MainActivity) ((ActivityHolder) this.target).activity).subscriptions = new ArrayList(purchases);
        Log.i("Billing system", "Purchase Billing system ready.");
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {

        PurchaseActivity activity = (PurchaseActivity) this.target;
        int NO_VALUE = PurchaseActivity.NO_VALUE;

        // 0: thành công, 7: đã sở hữu, 1: người dùng hủy
        if ((result.getResponseCode() == 0 || result.getResponseCode() == 7) && list != null) {
            // Each purchase is consumed asynchronously, and its ResultCallback gets the activity,
            // the purchase, this result and kind 12. A code of 0 or 7 with a null list skips this
            // loop and reaches the last branch, which shows UI task 1.
            for (Purchase purchase : (List<Purchase>) list) {

                Log.e("Billing system",
                        "Pending purchase item: " + purchase.getProducts().get(0)
                                + ", Purchase state: " + purchase.getPurchaseState());
                String purchaseToken = purchase.getPurchaseToken();

                if (purchaseToken == null) {
                    // A purchase without a token stops the loop, so later purchases in the same
                    // list are not consumed.
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    ResultCallback listener = new ResultCallback(activity, purchase, result, 12);
                    activity.billingClient.consumeAsync(params, listener);
                }
            }

        } else if (result.getResponseCode() == 1) {
            Log.e("Billing system", "User cancelling the purchase flow.");
            // runOnUiThread keeps the view change on the main thread; task kind 0 is for
            // cancellation, and kind 1 below covers every other code.
            activity.runOnUiThread(new PurchaseUiTask(activity, 0));

        } else {
            Log.e("Billing system", result.getDebugMessage());
            activity.runOnUiThread(new PurchaseUiTask(activity, 1));
        }
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        MenuActivity menu = (MenuActivity) this.target;

        // -dct is the scroll position divided by density. For a value of 42.5, the header views
        // shift by 42.5 × density, view_body's alpha is 0.5, and iv_header_body fades four times
        // faster, reaching zero at 21.25.
        float dct = -menu.scrollView.getScrollY() / MainActivity.density;

        if (-dct <= 85.0F) {
            menu.findViewById(R.id.ll_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.tv_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.view_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.view_body).setAlpha((float) (1.0F - -dct / 85.0F));
            menu.findViewById(R.id.iv_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.iv_header_body).setAlpha((float) (1.0F - -dct / 85.0F * 4.0F));
        } else {
            menu.findViewById(R.id.ll_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.tv_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.view_body).setTranslationY(0.0F);
            menu.findViewById(R.id.view_body).setAlpha(0.0F);
            menu.findViewById(R.id.iv_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.iv_header_body).setAlpha(0.0F);
        }

        // Past 85 the title fades on its own: 11 − 10 × scrolled / 85 is 1 at 85 and 0 at 93.5, so
        // the fade spans 8.5 units.
        if (-dct > 85.0F) {
            menu.findViewById(R.id.tv_header_body).setAlpha((float) (11.0F - -dct / 85.0F * 10.0F));
        } else {
            menu.findViewById(R.id.tv_header_body).setAlpha(1.0F);
        }
    }

    @Override
    public Object then(Task task) throws IOException {
        // Throws NullPointerException if target is null, although target is not otherwise used
        // here.
        this.target.getClass();

        Bundle extras = (Bundle) task.getResult();
        if (extras == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }

        // Keys are checked in order: a registration id wins, then an unregistered value, and only
        // then the error entry.
        String registrationId = extras.getString("registration_id");
        if (registrationId != null) {
            return registrationId;
        }

        String unregistered = extras.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }

        String error = extras.getString("error");
        // Any other error text becomes the exception message, and a bundle with none of the three
        // keys is logged and reported as SERVICE_NOT_AVAILABLE.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        } else if (error != null) {
            throw new IOException(error);
        } else {
            Log.w("FirebaseMessaging", "Unexpected response: " + extras, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
}
