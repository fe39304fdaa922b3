package billing;

import com.android.billingclient.api.ProductDetails;

/**
 * The argument must be a OneTimePurchaseOfferDetails, or the cast throws ClassCastException.
 */
public final class OneTimeOfferMapper implements fw.k_2 {
    @Override
    public final Object invoke(Object obj) {
        return OneTimeOfferDetailsMapper.toOneTimeOffer((ProductDetails.OneTimePurchaseOfferDetails) obj);
    }
}
