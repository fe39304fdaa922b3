/*
 * Captures a gateway and a string at construction, and on each invoke passes both to
 * AdsGatewayActivity.routeAdUnitKey, returning its result.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

import kotlin.jvm.functions.Function0;

public final class GatewayStringSupplier implements Function0 {
    public final AdsGatewayActivity gateway;
    /**
     * Final, so repeated invokes always send the same string.
     */
    public final String value;

    public GatewayStringSupplier(AdsGatewayActivity adsGatewayActivity, String value) {
        this.gateway = adsGatewayActivity;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AdsGatewayActivity.routeAdUnitKey(this.gateway, this.value);
    }
}
