/*
 * Wraps a NavHostController in a Kotlin Function0, so each invoke passes it to
 * AdsGatewayActivity.routePremiumNav and returns that call's result.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

import kotlin.jvm.functions.Function0;

public final class DataSourceSupplier implements Function0 {
    public final androidx.navigation.NavHostController dataSource;

    public DataSourceSupplier(androidx.navigation.NavHostController dataSource) {
        this.dataSource = dataSource;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AdsGatewayActivity.routePremiumNav(this.dataSource);
    }
}
