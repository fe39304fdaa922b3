/*
 * Function0 whose invoke() calls PlayStoreBackendSync.init() and returns its result.
 */
package billing;

import kotlin.jvm.functions.Function0;

public final class ProductsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PlayStoreBackendSync.init();
    }
}
