/*
 * Function1 that casts its argument to a Play Billing Purchase and returns
 * PlayStoreVendor.mapPurchaseId for it.
 */
package billing;

import com.android.billingclient.api.Purchase;

public final class PurchaseIdMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object purchase) {
        return PlayStoreVendor.mapPurchaseId((Purchase) purchase);
    }
}
