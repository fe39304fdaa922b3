/*
 * Stateless supplier that returns DataSourceKt.loadDataB on every call, with no caching.
 */
package app.providers;

import kotlin.jvm.functions.Function0;

public final class DataProviderB implements Function0 {
    @Override
    public final Object invoke() {
        return DataSourceKt.loadDataB();
    }
}
