/*
 * Function4 adapter that binds both a gateway and a NavHostController at construction, then sends
 * them with the four cast arguments to AdsGatewayActivity.routeAdContent. It returns that call's
 * result unchanged.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayFourArgHandlerWithSource implements kotlin.jvm.functions.Function4 {
    public final AdsGatewayActivity gateway;
    /**
     * Fixed at construction and passed on every call, so all invocations of one instance share the
     * same controller.
     */
    public final androidx.navigation.NavHostController dataSource;

    public GatewayFourArgHandlerWithSource(AdsGatewayActivity adsGatewayActivity, androidx.navigation.NavHostController dataSource) {
        this.gateway = adsGatewayActivity;
        this.dataSource = dataSource;
    }

    /**
     * Arguments are cast in order as androidx.compose.animation.AnimatedContentScope, androidx.navigation.NavBackStackEntry, androidx.compose.runtime.Composer, Integer. A mismatch throws
     * ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeAdContent(this.gateway, this.dataSource, (androidx.compose.animation.AnimatedContentScope) first, (androidx.navigation.NavBackStackEntry) second, (androidx.compose.runtime.Composer) third, (Integer) fourth);
    }
}
