/*
 * Connects to the Play Billing library as soon as the view model is built. Once setup reports OK,
 * it fetches store details for three in-app products and the purchases already owned, and
 * publishes both through LiveData. Each product has one SkuDetails LiveData and one Boolean
 * ownership LiveData. To buy a product, the UI passes SkuDetails from one of those LiveData to
 * launchBillingFlow. The billing client then reports the result to onPurchasesUpdated, which hands
 * each purchase to handlePurchase to unlock it and acknowledge it. Every update uses postValue, so
 * billing callbacks on any thread can feed the observers.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingViewModel extends AndroidViewModel implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener
{
    private static final String       TAG                                = "BillingViewModel";
    private              BillingClient billingClient                     ;
    /**
     * Only queryPurchases sets these fields, and only to true. After each query they feed the
     * three enabled LiveData in one batch.
     */
    private              boolean       isMaxBacPurchsed                   = false;
    private              boolean       isAddDrinkPurchsed                 = false;
    private              boolean       isRestoreBackupPurchsed            = false;
    /**
     * Each of these stays without a value until querySkuDetailsAsync returns details for its
     * product id. A caller needs one of these values to pass to launchBillingFlow.
     */
    public MutableLiveData<SkuDetails> skuDetailsMaxBacMutableLiveData;
    public MutableLiveData<SkuDetails> skuDetailsAddDrinkMutableLiveData;
    public MutableLiveData<SkuDetails> skuDetailsRestoreBackupMutableLiveData;
    /**
     * These ids are used to request details and to match each SkuDetails and Purchase by getSku().
     * A purchase whose id is not listed here unlocks nothing.
     */
    public static final String             INAPP_PURCHASE_PRODUCT_ID_MAX_BAC        = "licence_to_change_max_bac";
    public static final String             INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK      = "licence_to_add_drink";
    public static final String             INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP = "licence_to_restore_data";

    /**
     * Each holds true when its product is owned. queryPurchases posts all three at once.
     * handlePurchase posts true for a single product.
     */
    public MutableLiveData<Boolean> isMaxBacEnabledMutableLiveData;
    public MutableLiveData<Boolean> isAddDrinkEnabledMutableLiveData;
    public MutableLiveData<Boolean> isRestoreBackupEnabledMutableLiveData;

    /**
     * Every LiveData is created before setupBillingClient, because the billing callbacks started
     * there post into them.
     */
    public BillingViewModel(@NonNull Application application)
    {
        super(application);
        skuDetailsMaxBacMutableLiveData = new MutableLiveData<>();
        skuDetailsAddDrinkMutableLiveData = new MutableLiveData<>();
        skuDetailsRestoreBackupMutableLiveData = new MutableLiveData<>();
        isMaxBacEnabledMutableLiveData = new MutableLiveData<>();
        isAddDrinkEnabledMutableLiveData = new MutableLiveData<>();
        isRestoreBackupEnabledMutableLiveData = new MutableLiveData<>();
        setupBillingClient();
    }

    /**
     * The client is registered with this as its listener, so purchase results come back to
     * onPurchasesUpdated. enablePendingPurchases has to be called before build.
     */
    private void setupBillingClient()
    {
        /*
         * Create the client with our context and a listener to call back our purchase
         * updates.
         * */
        billingClient = BillingClient.newBuilder(getApplication())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        /*
         * Start the connection and send the response back in the BillingClientStateListener
         * */
        billingClient.startConnection(
                new BillingClientStateListener()
                {
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult)
                    {
                        // Details and owned purchases are requested only after a successful setup.
                        // Any other response code leaves every LiveData without a value.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            loadInAppProducts();
                            queryPurchases();
                        }
                    }

                    public void onBillingServiceDisconnected()
                    {
                    }
                }
                     );
    }

    /**
     * Asks for all three product ids as a single INAPP query. The answer arrives asynchronously in
     * the listener below.
     */
    private void loadInAppProducts()
    {
        List<String> skuList = new ArrayList<>();
        skuList.add(INAPP_PURCHASE_PRODUCT_ID_MAX_BAC);
        skuList.add(INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK);
        skuList.add(INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP);
        /*
         * Create a new SkuDetailsParams object containing the product id list and SKU type.
         * */
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        /*
         * Provide the SkuDetailsResponseListener so that we can find out the information about
         * each product and post it to the matching LiveData.
         * */
        billingClient.querySkuDetailsAsync(
                params.build(), new SkuDetailsResponseListener()
                {
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                    {
                        // Only the list is checked here. A null list leaves all detail LiveData
                        // unchanged, and returned ids other than the three known ones are ignored.
                        if (skuDetailsList != null)
                        {
                            for (SkuDetails skuDetails : skuDetailsList)
                            {
                                String sku = skuDetails.getSku();
                                if(sku.equals(INAPP_PURCHASE_PRODUCT_ID_MAX_BAC))
                                {
                                    skuDetailsMaxBacMutableLiveData.postValue(skuDetails);
                                }
                                if(sku.equals(INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK))
                                {
                                    skuDetailsAddDrinkMutableLiveData.postValue(skuDetails);
                                }
                                if(sku.equals(INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP))
                                {
                                    skuDetailsRestoreBackupMutableLiveData.postValue(skuDetails);
                                }
                            }
                        }
                    }
                }
                                        );
    }

    /**
     * Reads the owned INAPP purchases synchronously and posts all three ownership flags. If the
     * client is not ready yet, for example before setup has finished, it returns without posting
     * anything.
     */
    public void queryPurchases()
    {
        if (!billingClient.isReady())
        {
            return;
        }
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null)
        {
            List<Purchase> allPurchases = purchasesResult.getPurchasesList();
            if (allPurchases != null)
            {
                for (Purchase purchase : allPurchases)
                {
                    // Unacknowledged purchases are acknowledged here as well, so one that was not
                    // acknowledged in handlePurchase is caught on a later query.
                    if (purchase.isAcknowledged() == false)
                    {
                        AcknowledgePurchase(purchase);
                    }
                    if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_MAX_BAC))
                    {
                        isMaxBacPurchsed = true;
                    }
                    if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK))
                    {
                        isAddDrinkPurchsed = true;
                    }
                    if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP))
                    {
                        isRestoreBackupPurchsed = true;
                    }
                }
                // These are posted once after the loop, and only when the list is non-null. For
                // example, owning only the add-drink product posts false, true and false.
                isMaxBacEnabledMutableLiveData.postValue(isMaxBacPurchsed);
                isAddDrinkEnabledMutableLiveData.postValue(isAddDrinkPurchsed);
                isRestoreBackupEnabledMutableLiveData.postValue(isRestoreBackupPurchsed);
            }
        }
    }

    /**
     * The client calls this for purchases started through launchBillingFlow. A non-OK result, such
     * as a cancel, or a null list unlocks nothing.
     */
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        /*
         * Here we get the response after the purchase is completed. If the response code is
         * OK and purchases is not null, then we handle each purchase.
         * */
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Returns the response code for starting the flow, not for the purchase itself. The purchase
     * outcome arrives later in onPurchasesUpdated.
     */
    public int launchBillingFlow(Activity activity, SkuDetails skuDetails)
    {
        /*
         * if we want to launch a new billing flow we use this method. To create the flow's
         * parameters we use BillingFlowParams.newBuilder() with the chosen SkuDetails.
         * */
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
        return responseCode.getResponseCode();
    }

    /**
     * Only a PURCHASED state unlocks a product, so a pending purchase changes nothing here. Unlike
     * queryPurchases, this posts true for one product directly and leaves the boolean fields
     * untouched.
     */
    void handlePurchase(Purchase purchase)
    {
        /*
         * When the purchase is completed, we check the purchase state, enable the
         * purchased feature and acknowledge the purchase if needed.
         * */
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_MAX_BAC))
            {
                isMaxBacEnabledMutableLiveData.postValue(true);
            }
            if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_ADD_DRINK))
            {
                isAddDrinkEnabledMutableLiveData.postValue(true);
            }
            if(purchase.getSku().equals(BillingViewModel.INAPP_PURCHASE_PRODUCT_ID_RESTORE_BACKUP))
            {
                isRestoreBackupEnabledMutableLiveData.postValue(true);
            }
            // Acknowledging happens after the feature is posted. The result goes to
            // onAcknowledgePurchaseResponse.
            if (!purchase.isAcknowledged())
            {
                AcknowledgePurchase(purchase);
            }
        }
    }

    /**
     * The acknowledgement result is not used. The ownership LiveData have already been posted
     * before it arrives.
     */
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult)
    {
    }

    /**
     * Sends the purchase token for acknowledgement asynchronously and names this object as the
     * response listener.
     */
    private void AcknowledgePurchase(Purchase purchase)
    {
        /*
         * Acknowledge the purchase with its purchase token.
         * */
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
    }
}
