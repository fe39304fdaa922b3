/*
 * Zero-argument callback wrapping another Function0. Each invoke passes the wrapped function to
 * DormeroAbTestsScreenKt.invokeCallback.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class SupplierInvoker implements Function0 {
    public final Function0 supplier;

    public SupplierInvoker(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return DormeroAbTestsScreenKt.invokeCallback(this.supplier);
    }
}
