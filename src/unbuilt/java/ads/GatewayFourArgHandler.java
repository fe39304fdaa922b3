/*
 * Adapts a four-argument Kotlin lambda into a call to AdsGatewayActivity.routeLaunchEffect. It
 * binds the captured gateway first and casts the rest, in order, to AnimatedContentScope,
 * NavBackStackEntry, Composer and Integer.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayFourArgHandler implements kotlin.jvm.functions.Function4 {
    public final AdsGatewayActivity gateway;

    public GatewayFourArgHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeLaunchEffect(this.gateway, (androidx.compose.animation.AnimatedContentScope) first, (androidx.navigation.NavBackStackEntry) second, (androidx.compose.runtime.Composer) third, (Integer) fourth);
    }
}
