/*
 * Robolectric tests of how the main screen's billing view model reports each product, and of the
 * ad banners. Purchases are built from JSON. Past ones are put into the static
 * BillingClient.OWNED_PURCHASES list, which queryPurchases reads and each test clears afterwards.
 * New ones are passed to onPurchasesUpdated directly. Each feature flag is checked to turn true
 * only for its own product.
 */
package de.zenlevan.alcoholtrackerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Billing and ads, as the app joins them (the survey runs in MaxBacTest). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @After
    public void forgetPurchases() {
        BillingClient.OWNED_PURCHASES.clear();
    }

    private static Purchase purchase(String product, boolean acknowledged) throws JSONException {
        // A purchase in state 1 with the given acknowledgement flag and fixed token and signature
        // strings.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":1,\"purchaseToken\":\"token\","
                + "\"acknowledged\":" + acknowledged + "}", "signature");
    }

    private static boolean isTrue(Boolean value) {
        // A null value counts as false, so the polls can run before the LiveData is first set.
        return Boolean.TRUE.equals(value);
    }

    @Test
    public void billingUnpaidThenPastAndNewPurchasesEnableTheirFeature() throws JSONException {
        MainActivity main = AppTestSupport.startMain();
        BillingViewModel billing = ViewModelProviders.of(main).get(BillingViewModel.class);
        // The flags are only asserted once billing has posted both its first values.
        AppTestSupport.waitFor(() -> billing.isMaxBacEnabledMutableLiveData.getValue() != null
                && billing.skuDetailsRestoreBackupMutableLiveData.getValue() != null);
        assertFalse(billing.isMaxBacEnabledMutableLiveData.getValue());
        assertFalse(billing.isAddDrinkEnabledMutableLiveData.getValue());
        assertFalse(billing.isRestoreBackupEnabledMutableLiveData.getValue());
        assertEquals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_MAX_BAC, billing.skuDetailsMaxBacMutableLiveData.getValue().getSku());
        assertEquals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK, billing.skuDetailsAddDrinkMutableLiveData.getValue().getSku());

        // a flow that the user cancels buys nothing
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
                billing.launchBillingFlow(main, billing.skuDetailsMaxBacMutableLiveData.getValue()));
        AppTestSupport.settle();
        assertFalse(billing.isMaxBacEnabledMutableLiveData.getValue());

        // a past purchase read at the next query enables only its feature
        BillingClient.OWNED_PURCHASES.add(purchase(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP, false));
        billing.queryPurchases();
        AppTestSupport.waitFor(() -> isTrue(billing.isRestoreBackupEnabledMutableLiveData.getValue()));
        assertFalse(billing.isMaxBacEnabledMutableLiveData.getValue());

        // a new purchase that is not completed enables nothing; a completed one enables its feature
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                new Purchase("{\"productId\":\"licence_to_change_max_bac\",\"purchaseState\":2}", "signature")));
        AppTestSupport.settle();
        assertFalse(billing.isMaxBacEnabledMutableLiveData.getValue());
        billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_MAX_BAC, false)));
        // The same product in state 1 enables only max BAC; add-drink stays off.
        AppTestSupport.waitFor(() -> isTrue(billing.isMaxBacEnabledMutableLiveData.getValue()));
        assertFalse(billing.isAddDrinkEnabledMutableLiveData.getValue());
    }

    @Test
    public void adsInitialisedAndEachTabsBannerLoads() {
        MainActivity main = AppTestSupport.startMain();
        assertNotNull(MobileAds.getInitializationStatus());
        int[] banners = {R.id.adViewBacSection, R.id.adViewKonsumSection, R.id.adViewListSection, R.id.adViewSettingsSection};
        // Tabs 0 to 3 each have their own banner id, and each banner must have started loading
        // once its tab is shown.
        for (int tab = 0; tab < banners.length; tab++) {
            AdView banner = AppTestSupport.showTab(main, tab).getView().findViewById(banners[tab]);
            assertTrue("banner of tab " + tab, banner.isLoading());
        }
    }
}
