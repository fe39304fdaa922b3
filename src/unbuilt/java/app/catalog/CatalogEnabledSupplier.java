/*
 * Supplier that reads CatalogRepository.isEnabled on each invoke and returns it.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class CatalogEnabledSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CatalogRepository.isEnabled();
    }
}
