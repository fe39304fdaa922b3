/*
 * A one-argument function with an identifier fixed at construction. Given an Offerings value, it
 * returns OfferingsRepository.findOffering for that identifier; any non-Offerings argument throws
 * ClassCastException.
 */
package purchases;

import com.revenuecat.purchases.Offerings;

import kotlin.jvm.functions.Function1;

public final class OfferingsLookupFunction implements Function1 {
    public final String identifier;
    public OfferingsLookupFunction(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public final Object invoke(Object obj) { return OfferingsRepository.findOffering(this.identifier, (Offerings) obj);}
}
