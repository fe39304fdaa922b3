/*
 * Two-argument composable content holding one Function0. Each invoke casts the Composer and the
 * Integer changed flags and forwards them with the function to
 * DormeroAbTestsScreenKt.exitButtonContent.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class SupplierPairInvoker implements Function2 {
    public final Function0 supplier;

    public SupplierPairInvoker(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroAbTestsScreenKt.exitButtonContent(this.supplier, (Composer) composer, (Integer) changed);
    }
}
