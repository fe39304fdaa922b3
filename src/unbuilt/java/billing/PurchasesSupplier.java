/*
 * Function0 returning PlayStoreVendor.getPurchases(), called on every invoke().
 */
package billing;

import kotlin.jvm.functions.Function0;

public final class PurchasesSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PlayStoreVendor.getPurchases();
    }
}
