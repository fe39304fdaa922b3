/*
 * Wraps a Play Billing client for in-app purchases. init builds the client around the caller's
 * purchase listener and opens the connection. When setup succeeds and SettingsManager has no
 * record of a completed check, it queries in-app purchase history and marks the user premium if
 * the premium SKU appears. startPurchaseFlow opens the purchase screen, and its result reaches the
 * listener passed to init. Every other method dereferences mBillingClient, so init must run first.
 */
package com.velmerel.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velmerel.Quotes;
import com.velmerel.vocabulary.R;

import java.util.List;

public class BillingHelper {

    public BillingClient mBillingClient;
    private static Context context;

    private final static String TAG = "BillingHelper";

    /**
     * The connection opens asynchronously, so a purchase flow started right after init may reach
     * the client before onBillingSetupFinished has run.
     */
    public void init(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // The history check runs only on an OK setup. It is skipped once SettingsManager
                // records a completed check, which checkPurchasedProducts stores only after a
                // successful query.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    Log.d(TAG, "onBillingSetupFinished: Done");
                    if (!SettingsManager.isBillingChecked()) {
                        checkPurchasedProducts(BillingClient.SkuType.INAPP);
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged, and later calls keep using the same client object.
                Log.d(TAG, "onBillingServiceDisconnected: Done");
            }
        });
    }

    public void querySkuDetailsAsync(final String skuDetails, final List<String> skus, final SkuDetailsResponseListener listener) {
        Runnable queryRunnable = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuDetails).build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        };
    }

    /**
     * The outcome of the flow is not returned here. It arrives at the PurchasesUpdatedListener
     * that was handed to init.
     */
    public void startPurchaseFlow(final Activity activity, final String sku, final String skuType) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setType(skuType).setSku(sku).build();
        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * The checked flag is stored only for an OK response with a non-null list, so a failed query
     * leaves it unset and the next init queries again. SKUs are compared ignoring case, and the
     * first match sets premium and ends the loop. Nothing here ever resets premium to false.
     */
    public void checkPurchasedProducts(final String skuType) {
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                    SettingsManager.setBillingChecked(true);
                    for (Purchase purchase: purchasesList) {
                        if (purchase.getSku().equalsIgnoreCase(getContext().getString(R.string.product_premium_sku))) {
                            SettingsManager.setPremium(true);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void destroy() {
        mBillingClient.endConnection();
    }

    public BillingClient getBillingClient() {
        return mBillingClient;
    }

    /**
     * Resolves the context from the Quotes instance rather than an Activity, which lets the
     * history callback read the premium SKU string.
     */
    public static Context getContext() {
        return Quotes.getInstance();
    }

}
