/*
 * Function0 returning PlayStoreVendor.getSubscriptions(), called on every invoke().
 */
package billing;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PlayStoreVendor.getSubscriptions();
    }
}
