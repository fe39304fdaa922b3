/*
 * Function0 returning PlayStoreVendor.getProductIds(), called on every invoke().
 */
package billing;

import kotlin.jvm.functions.Function0;

public final class ProductIdsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PlayStoreVendor.getProductIds();
    }
}
