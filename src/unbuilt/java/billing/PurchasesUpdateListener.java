/*
 * Play Billing PurchasesUpdatedListener that passes each callback's BillingResult and purchase
 * list, unchanged, to PlayStoreVendor.handlePurchasesUpdated, with no checks of its own.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        PlayStoreVendor.handlePurchasesUpdated(billingResult, list);
    }
}
