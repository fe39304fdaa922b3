/*
 * Function0 adapter that, on every invoke, passes the captured gateway to
 * AdsGatewayActivity.routeCompleteSave and returns that result unchanged.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

import kotlin.jvm.functions.Function0;

public final class GatewayNoArgSupplier implements Function0 {
    public final AdsGatewayActivity gateway;

    public GatewayNoArgSupplier(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AdsGatewayActivity.routeCompleteSave(this.gateway);
    }
}
