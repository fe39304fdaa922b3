/*
 * Function1 adapter that casts its argument to PremiumResult and routes it, with the captured
 * gateway, to AdsGatewayActivity.routePremiumResult.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

import theme.PremiumResult;

public final class GatewayPremiumResultHandler implements kotlin.jvm.functions.Function1 {
    public final AdsGatewayActivity gateway;

    public GatewayPremiumResultHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Another type throws ClassCastException, while null passes the cast.
        return AdsGatewayActivity.routePremiumResult(this.gateway, (PremiumResult) value);
    }
}
