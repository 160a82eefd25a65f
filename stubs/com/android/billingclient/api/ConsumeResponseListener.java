// Stand-in for Play Billing (com.android.billingclient), written from the app's callers; it answers unpaid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
