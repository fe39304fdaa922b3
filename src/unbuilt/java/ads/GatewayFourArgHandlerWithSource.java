package ads;

import com.velmerel.ads.AdsGatewayActivity;

/**
 * Like GatewayFourArgHandler, but it also passes the bound data source to routeAdContent.
 */
public final class GatewayFourArgHandlerWithSource implements fw.q_2 {
    public final AdsGatewayActivity gateway;
    public final d8.x_2 dataSource;

    public GatewayFourArgHandlerWithSource(AdsGatewayActivity adsGatewayActivity, d8.x_2 dataSource) {
        this.gateway = adsGatewayActivity;
        this.dataSource = dataSource;
    }

    /**
     * Arguments are cast in order as x.b_2, d8.k_2, a1.l_2, Integer. A mismatch throws
     * ClassCastException.
     */
    @Override // fw.q_2
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeAdContent(this.gateway, this.dataSource, (x.b_2) first, (d8.k_2) second, (a1.l_2) third, (Integer) fourth);
    }
}
