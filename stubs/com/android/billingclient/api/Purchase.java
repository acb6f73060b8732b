// Stand-in for Google Play Billing's Purchase (the library can't be had here): an owned product,
// read from JSON. Only tests create these; the stand-in client never makes a purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /** The purchases that BillingClient.queryPurchases found. */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * Reads "productId" (required), "purchaseToken", "purchaseState" (a PurchaseState constant,
     * UNSPECIFIED_STATE if missing) and "acknowledged" (false if missing). The signature isn't
     * checked.
     */
    public Purchase(String json, String signature) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.getString("productId");
        purchaseToken = object.optString("purchaseToken");
        purchaseState = object.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
        acknowledged = object.optBoolean("acknowledged");
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
