// Stand-in for Google Play Billing's SkuDetails (the library can't be had here): the product id a
// query asked about.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
