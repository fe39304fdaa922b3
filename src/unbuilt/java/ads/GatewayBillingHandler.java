/*
 * Adapts an activity-result callback into a Kotlin Function1 that hands each ActivityResult, with
 * the captured gateway, to AdsGatewayActivity.routeAdResult and returns its result.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayBillingHandler implements kotlin.jvm.functions.Function1 {
    public final AdsGatewayActivity gateway;

    public GatewayBillingHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    /**
     * The value must be an androidx.activity.result.ActivityResult, otherwise ClassCastException is thrown.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // A null value passes the cast and reaches routeAdResult as null.
        return AdsGatewayActivity.routeAdResult(this.gateway, (androidx.activity.result.ActivityResult) value);
    }
}
