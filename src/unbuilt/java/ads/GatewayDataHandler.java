package ads;

import com.velmerel.ads.AdsGatewayActivity;

/**
 * Binds the gateway and data source; each call supplies an androidx.navigation.NavGraphBuilder to be routed.
 */
public final class GatewayDataHandler implements kotlin.jvm.functions.Function1 {
    public final AdsGatewayActivity gateway;
    public final androidx.navigation.NavHostController dataSource;

    public GatewayDataHandler(AdsGatewayActivity adsGatewayActivity, androidx.navigation.NavHostController dataSource) {
        this.gateway = adsGatewayActivity;
        this.dataSource = dataSource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return AdsGatewayActivity.routeNavGraph(this.gateway, this.dataSource, (androidx.navigation.NavGraphBuilder) value);
    }
}
