package ads;

import com.velmerel.ads.AdsGatewayActivity;

import theme.PremiumResult;

public final class GatewayPremiumResultHandler implements fw.k_2 {
    public final AdsGatewayActivity gateway;

    public GatewayPremiumResultHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    /**
     * The value must be a PremiumResult; any other type throws ClassCastException.
     */
    @Override // fw.k_2
    public final Object invoke(Object value) {
        return AdsGatewayActivity.routePremiumResult(this.gateway, (PremiumResult) value);
    }
}
