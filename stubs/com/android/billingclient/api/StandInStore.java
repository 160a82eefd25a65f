// Stand-in for Play Billing (com.android.billingclient), written from the app's callers; it answers unpaid.
// Not a library class: the store behind the stand-in BillingClient, with controls for tests only.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The products the store offers and the purchases it holds. Each product id gets plain details
 * built from the id. Nothing is ever bought: only {@link #deliverPurchaseForTest(String, String)}
 * creates a purchase.
 */
public final class StandInStore {
    private static final Map<String, JSONObject> OWNED = new LinkedHashMap<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();
    private static int nextToken = 1;

    private StandInStore() {}

    /** Forgets the purchases tests delivered and the connected clients. */
    public static synchronized void reset() {
        OWNED.clear();
        CLIENTS.clear();
    }

    /**
     * For tests only: makes the store hold a purchased, unacknowledged product and reports it with
     * OK to the purchases listener of every connected client. Returns the purchase.
     */
    public static Purchase deliverPurchaseForTest(String productId, String productType) {
        JSONObject json = new JSONObject();
        List<BillingClient> clients;
        synchronized (StandInStore.class) {
            try {
                json.put("productIds", new JSONArray().put(productId));
                json.put("purchaseState", 0);
                json.put("purchaseToken", "test-token-" + nextToken++);
                json.put("acknowledged", false);
                json.put("autoRenewing", BillingClient.ProductType.SUBS.equals(productType));
                json.put("standinType", productType);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            OWNED.put(json.optString("purchaseToken"), json);
            clients = new ArrayList<>(CLIENTS);
        }
        Purchase purchase = toPurchase(json);
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        for (BillingClient client : clients) {
            client.deliver(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), list);
        }
        return purchase;
    }

    static synchronized void attach(BillingClient client) {
        if (!CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    static synchronized void detach(BillingClient client) { CLIENTS.remove(client); }

    static synchronized ProductDetails details(String productId, String productType) {
        try {
            ProductDetails details = new ProductDetails(plainDetails(productId, productType));
            return details.getProductType().equals(productType) ? details : null;
        } catch (JSONException e) {
            return null;
        }
    }

    static synchronized boolean consume(String token) { return OWNED.remove(token) != null; }

    static synchronized boolean acknowledge(String token) {
        JSONObject json = OWNED.get(token);
        if (json == null) {
            return false;
        }
        try {
            json.put("acknowledged", true);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject json : OWNED.values()) {
            if (json.optString("standinType").equals(productType)) {
                list.add(toPurchase(json));
            }
        }
        return list;
    }

    private static Purchase toPurchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The store's catalogue of subscriptions whose offers the app reads by position: each one's
     * offers in the order the store lists them. premium_1: yearly, monthly, monthly (the one the
     * app buys), monthly (the price after its free trial); premium_2: monthly, yearly. Any other
     * subscription lists yearly, monthly.
     */
    private static final Map<String, String> OFFERS = new LinkedHashMap<>();
    static {
        OFFERS.put("premium_1", "yearly monthly monthly monthly");
        OFFERS.put("premium_2", "monthly yearly");
    }

    /**
     * Plain details of the id: the number in the id (1 when none) sets the price in VND, n x 1,000
     * for a one-time product and for a monthly offer, n x 10,000 for a yearly one.
     */
    static String plainDetails(String productId, String productType) throws JSONException {
        Matcher digits = Pattern.compile("\\d+").matcher(productId);
        long n = digits.find() ? Long.parseLong(digits.group()) : 1;
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("type", productType);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            JSONArray offers = new JSONArray();
            String[] periods = OFFERS.getOrDefault(productId, "yearly monthly").split(" ");
            for (int i = 0; i < periods.length; i++) {
                long price = periods[i].equals("yearly") ? n * 10_000 : n * 1_000;
                JSONObject phase = new JSONObject().put("formattedPrice", vnd(price));
                offers.put(new JSONObject().put("offerIdToken", "standin:" + productId + ":" + i)
                        .put("pricingPhases", new JSONArray().put(phase)));
            }
            json.put("subscriptionOfferDetails", offers);
        } else {
            json.put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", vnd(n * 1_000)));
        }
        return json.toString();
    }

    private static String vnd(long amount) {
        return String.format(Locale.US, "%,d \u20ab", amount).replace(',', '.');
    }
}
