/*
 * Supplier that returns CatalogRepository.getSyncFlow, calling it again each time invoke runs.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class CatalogSyncFlowSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CatalogRepository.getSyncFlow();
    }
}
