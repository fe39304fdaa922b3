/*
 * Function1 that casts its argument to ProductDetails.OneTimePurchaseOfferDetails and returns
 * OneTimeOfferDetailsMapper.toOneTimeOfferPrice of it; other types throw ClassCastException.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

public final class OneTimeOfferPriceMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return OneTimeOfferDetailsMapper.toOneTimeOfferPrice((ProductDetails.OneTimePurchaseOfferDetails) obj);
    }
}
