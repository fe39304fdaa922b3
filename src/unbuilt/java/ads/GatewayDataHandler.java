package ads;

import com.velmerel.ads.AdsGatewayActivity;

/**
 * Binds the gateway and data source; each call supplies a d8.v_2 to be routed.
 */
public final class GatewayDataHandler implements fw.k_2 {
    public final AdsGatewayActivity gateway;
    public final d8.x_2 dataSource;

    public GatewayDataHandler(AdsGatewayActivity adsGatewayActivity, d8.x_2 dataSource) {
        this.gateway = adsGatewayActivity;
        this.dataSource = dataSource;
    }

    @Override // fw.k_2
    public final Object invoke(Object value) {
        return AdsGatewayActivity.routeNavGraph(this.gateway, this.dataSource, (d8.v_2) value);
    }
}
