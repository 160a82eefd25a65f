// Stand-in for Play Billing (com.android.billingclient), written from the app's callers; it answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when no purchase came with the result. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
