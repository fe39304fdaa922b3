/*
 * Stateless supplier that returns DataSourceKt.loadDataC on every call, with no caching.
 */
package app.providers;

import kotlin.jvm.functions.Function0;

public final class DataProviderC implements Function0 {
    @Override
    public final Object invoke() {
        return DataSourceKt.loadDataC();
    }
}
