package app.dormero;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

/**
 * Three-argument composable box content bound to one supplier. The scope must be an f_2 and
 * changed an Integer.
 */
public final class CallbackBoxContent implements Function3 {
    public final Function0 supplier;

    public CallbackBoxContent(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.callbackBoxContentEntry(this.supplier, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}
