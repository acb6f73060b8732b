// Stand-in for Google Play Billing's SkuDetailsResponseListener (the library can't be had here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
