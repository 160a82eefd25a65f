// Stand-in for Play Billing (com.android.billingclient), written from the app's callers; it answers unpaid.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One purchase, read from the same JSON shape the store sends. */
public class Purchase {
    private final String originalJson;
    private final JSONObject object;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.object = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = object.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (object.has("productId")) {
            products.add(object.optString("productId"));
        }
        return products;
    }

    /** PurchaseState.PURCHASED, or PENDING when the store reports state 4. */
    public int getPurchaseState() {
        return object.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() { return object.optString("token", object.optString("purchaseToken")); }

    public boolean isAcknowledged() { return object.optBoolean("acknowledged", true); }

    public String getOriginalJson() { return originalJson; }

    @Override
    public String toString() { return "Purchase. Json: " + originalJson; }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {}
    }
}
