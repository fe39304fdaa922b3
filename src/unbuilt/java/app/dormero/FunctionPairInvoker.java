/*
 * Two-argument composable content holding one Function0. Each invoke casts the Composer and the
 * Integer changed arguments and forwards them with the function to
 * DormeroAbTestsScreenKt.scaffoldContent.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class FunctionPairInvoker implements Function2 {
    public final Function0 supplier;

    public FunctionPairInvoker(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroAbTestsScreenKt.scaffoldContent(this.supplier, (Composer) composer, (Integer) changed);
    }
}
