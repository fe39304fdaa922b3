package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayBillingHandler implements fw.k_2 {
    public final AdsGatewayActivity gateway;

    public GatewayBillingHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    /**
     * The value must be a j.a_2, otherwise ClassCastException is thrown.
     */
    @Override // fw.k_2
    public final Object invoke(Object value) {
        return AdsGatewayActivity.routeAdResult(this.gateway, (j.a_2) value);
    }
}
