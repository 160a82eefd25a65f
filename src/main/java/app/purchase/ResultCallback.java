package app.purchase;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;

import java.util.ArrayList;

import app.ui.PurchaseUiTask;
import app.ui.ResultPageListener;
import app.ui.UiTask;

/**
 * Two callbacks under one kind code. Kind 11: the main screen's plant documents finished loading
 * after the result rows were built, so the result list is refreshed. Kind 12: the purchase screen's
 * consume request answered; a failure shows the purchase error.
 */
public final class ResultCallback implements OnCompleteListener, ConsumeResponseListener {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    /** Kind 11: owner is the result page listener, data its result rows, extra the health JSON. */
    public ResultCallback(ResultPageListener owner, ArrayList rows, String health, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = rows;
        this.extra = health;
    }

    /** Kind 12: owner is the purchase screen, data the purchase being consumed, extra the purchase result. */
    public ResultCallback(PurchaseActivity owner, Purchase purchase, Object purchaseResult, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = purchase;
        this.extra = purchaseResult;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        ResultPageListener listener = (ResultPageListener) this.owner;
        listener.activity.runOnUiThread(new UiTask(listener, 5));
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
        PurchaseActivity activity = (PurchaseActivity) this.owner;
        Purchase purchase = (Purchase) this.data;
        if (result.getResponseCode() == 0) {
            Log.e("Billing system", "Consume operation with ID " + purchase.getProducts().get(0) + " successfully finished!");
        } else {
            Log.e("Billing system", "Consume operation with ID " + purchase.getProducts().get(0) + " got error: " + result.getDebugMessage());
            activity.runOnUiThread(new PurchaseUiTask(activity, 1));
        }
    }
}
