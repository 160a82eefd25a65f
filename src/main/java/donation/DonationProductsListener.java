package donation;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.holder.ActivityHolder;

/**
 * Receives the donation products (the ids of system/donation "#purchase_ids") for the main screen
 * that the holder holds. The products back the donation popup's buttons. Without a donation yet,
 * after more than 5 launches, every interval-th launch prompts for one.
 */
public final class DonationProductsListener implements ProductDetailsResponseListener {
    public final int interval;
    public final ActivityHolder holder;

    public DonationProductsListener(int interval, ActivityHolder holder) {
        this.interval = interval;
        this.holder = holder;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> products) {
        MainActivity activity = (MainActivity) holder.activity;
        activity.products = new ArrayList<>(products);
        int launches = MainActivity.launchCounter.getCount();
        if (!MainActivity.prefs.getBoolean("hasDonated", false) && launches > 5 && launches % interval == 0) {
            activity.promptDonation(false);
        }
        Log.i("Billing system", "Donation Billing system ready.");
    }
}
