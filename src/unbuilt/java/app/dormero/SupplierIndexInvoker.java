/*
 * Composable content that keeps a Function0 and an int index. When invoked, it passes them, with
 * its arguments cast to Composer and Integer, to
 * DormeroAbTestsScreenKt.DormeroAbTestsScreenUpdate.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class SupplierIndexInvoker implements Function2 {
    public final Function0 supplier;
    public final int index;

    public SupplierIndexInvoker(Function0 supplier, int index) {
        this.supplier = supplier;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroAbTestsScreenKt.DormeroAbTestsScreenUpdate(this.supplier, this.index, (Composer) composer, (Integer) changed);
    }
}
