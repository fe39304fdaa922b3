package ads;

import com.velmerel.ads.AdsGatewayActivity;

import kotlin.jvm.functions.Function0;

/**
 * Holds no gateway; only the data source is passed on.
 */
public final class DataSourceSupplier implements Function0 {
    public final d8.x_2 dataSource;

    public DataSourceSupplier(d8.x_2 dataSource) {
        this.dataSource = dataSource;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AdsGatewayActivity.routePremiumNav(this.dataSource);
    }
}
