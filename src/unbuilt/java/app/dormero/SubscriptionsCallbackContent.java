/*
 * Two-argument composable content storing one Function0. Each invoke casts the Composer and the
 * Integer changed flags and passes them after the function to
 * DormeroSubscriptionsScreenKt.callbackContentEntry.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsCallbackContent implements Function2 {
    public final Function0 supplier;

    public SubscriptionsCallbackContent(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.callbackContentEntry(this.supplier, (Composer) composer, (Integer) changed);
    }
}
