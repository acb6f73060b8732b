// Stand-in for Google Play Billing's BillingResult (the library can't be had here): a response
// code.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    /** responseCode is one of BillingClient.BillingResponseCode. */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
