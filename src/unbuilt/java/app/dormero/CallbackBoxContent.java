package app.dormero;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

/**
 * Three-argument composable box content bound to one supplier. The scope must be a BoxScope and
 * changed an Integer.
 */
public final class CallbackBoxContent implements Function3 {
    public final Function0 supplier;

    public CallbackBoxContent(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.callbackBoxContentEntry(this.supplier, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}
