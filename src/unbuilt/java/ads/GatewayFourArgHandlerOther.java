/*
 * Function4 adapter that forwards the captured gateway plus its four arguments, cast to
 * AnimatedContentScope, NavBackStackEntry, Composer and Integer, to
 * AdsGatewayActivity.routeMotivationScreen. A wrongly typed argument throws ClassCastException.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayFourArgHandlerOther implements kotlin.jvm.functions.Function4 {
    public final AdsGatewayActivity gateway;

    public GatewayFourArgHandlerOther(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeMotivationScreen(this.gateway, (androidx.compose.animation.AnimatedContentScope) first, (androidx.navigation.NavBackStackEntry) second, (androidx.compose.runtime.Composer) third, (Integer) fourth);
    }
}
