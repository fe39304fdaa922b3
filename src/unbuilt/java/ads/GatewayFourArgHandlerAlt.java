package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayFourArgHandlerAlt implements fw.q_2 {
    public final AdsGatewayActivity gateway;

    public GatewayFourArgHandlerAlt(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    /**
     * Same casts as the other four-argument handlers, but it routes to routeRewardedContent.
     */
    @Override // fw.q_2
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeRewardedContent(this.gateway, (x.b_2) first, (d8.k_2) second, (a1.l_2) third, (Integer) fourth);
    }
}
