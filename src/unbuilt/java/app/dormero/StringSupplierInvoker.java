/*
 * Two-argument composable content capturing a String name, a Function0 and an int index. Each
 * invoke passes them in that order, followed by the cast Composer and Integer changed flags, to
 * DormeroSubscriptionsScreenKt.paywallEntryRecompose.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class StringSupplierInvoker implements Function2 {
    public final String name;
    public final Function0 supplier;
    public final int index;

    public StringSupplierInvoker(String name, Function0 supplier, int index) {
        this.name = name;
        this.supplier = supplier;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.paywallEntryRecompose(this.name, this.supplier, this.index, (Composer) composer, (Integer) changed);
    }
}
