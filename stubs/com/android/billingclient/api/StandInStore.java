// Stand-in for Play Billing (com.android.billingclient), written from the app's callers; it answers unpaid.
// Not a library class: the store behind the stand-in BillingClient, with controls for the start and for tests.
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
 * The products the store offers and the purchases it holds. Products come from
 * {@link #registerProduct(String)}; an id nobody registered gets plain details built from the id.
 * Nothing is ever bought: only {@link #deliverPurchaseForTest(String, String)} creates a purchase.
 */
public final class StandInStore {
    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> OWNED = new LinkedHashMap<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();
    private static int nextToken = 1;

    private StandInStore() {}

    /** Adds (or replaces) a product, as the store's ProductDetails JSON (productId, type, name, offers...). */
    public static synchronized void registerProduct(String productDetailsJson) {
        try {
            ProductDetails details = new ProductDetails(productDetailsJson);
            PRODUCTS.put(details.getProductId(), productDetailsJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a ProductDetails JSON: " + e.getMessage(), e);
        }
    }

    /** Forgets the registered products, the purchases tests delivered and the connected clients. */
    public static synchronized void reset() {
        PRODUCTS.clear();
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
                json.put("orderId", "TEST.ORDER." + nextToken);
                json.put("packageName", "test");
                json.put("productIds", new JSONArray().put(productId));
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("purchaseToken", "test-token-" + nextToken++);
                json.put("quantity", 1);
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
        String json = PRODUCTS.get(productId);
        try {
            if (json == null) {
                json = plainDetails(productId, productType);
            }
            ProductDetails details = new ProductDetails(json);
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
     * Plain details from the id alone: the number in the id (1 when none) sets the price in VND,
     * n x 1,000 for a one-time product. A subscription gets the base plans "yearly" (n x 10,000)
     * and "monthly" (n x 1,000) and, for each, an offer with a one-week free trial, in the order
     * yearly, monthly, monthly-trial, yearly-trial.
     */
    static String plainDetails(String productId, String productType) throws JSONException {
        Matcher digits = Pattern.compile("\\d+").matcher(productId);
        long n = digits.find() ? Long.parseLong(digits.group()) : 1;
        String name = productId.replace('_', ' ');
        name = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("type", productType);
        json.put("name", name);
        json.put("title", name);
        json.put("description", "");
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            JSONArray offers = new JSONArray();
            offers.put(offer(productId, "yearly", null, phase(n * 10_000, "P1Y")));
            offers.put(offer(productId, "monthly", null, phase(n * 1_000, "P1M")));
            offers.put(offer(productId, "monthly", "trial", phase(0, "P1W"), phase(n * 1_000, "P1M")));
            offers.put(offer(productId, "yearly", "trial", phase(0, "P1W"), phase(n * 10_000, "P1Y")));
            json.put("subscriptionOfferDetails", offers);
        } else {
            JSONObject oneTime = new JSONObject();
            oneTime.put("priceAmountMicros", n * 1_000 * 1_000_000L);
            oneTime.put("priceCurrencyCode", "VND");
            oneTime.put("formattedPrice", vnd(n * 1_000));
            json.put("oneTimePurchaseOfferDetails", oneTime);
        }
        return json.toString();
    }

    private static JSONObject offer(String productId, String basePlan, String offerId, JSONObject... phases) throws JSONException {
        JSONObject offer = new JSONObject();
        offer.put("basePlanId", basePlan);
        if (offerId != null) {
            offer.put("offerId", offerId);
        }
        offer.put("offerIdToken", "standin:" + productId + ":" + basePlan + (offerId == null ? "" : ":" + offerId));
        offer.put("offerTags", new JSONArray());
        JSONArray list = new JSONArray();
        for (JSONObject phase : phases) {
            list.put(phase);
        }
        offer.put("pricingPhases", list);
        return offer;
    }

    private static JSONObject phase(long vnd, String period) throws JSONException {
        JSONObject phase = new JSONObject();
        phase.put("priceAmountMicros", vnd * 1_000_000L);
        phase.put("priceCurrencyCode", "VND");
        phase.put("formattedPrice", vnd == 0 ? "Free" : vnd(vnd));
        phase.put("billingPeriod", period);
        boolean trial = vnd == 0;
        phase.put("recurrenceMode", trial ? ProductDetails.RecurrenceMode.FINITE_RECURRING : ProductDetails.RecurrenceMode.INFINITE_RECURRING);
        phase.put("billingCycleCount", trial ? 1 : 0);
        return phase;
    }

    private static String vnd(long amount) {
        return String.format(Locale.US, "%,d \u20ab", amount).replace(',', '.');
    }
}
