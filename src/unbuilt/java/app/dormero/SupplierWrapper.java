/*
 * Zero-argument callback that wraps one Function0 and hands it to
 * DormeroSubscriptionsScreenKt.invokeFunctionEntry on every invoke.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class SupplierWrapper implements Function0 {
    public final Function0 supplier;

    public SupplierWrapper(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.invokeFunctionEntry(this.supplier);
    }
}
