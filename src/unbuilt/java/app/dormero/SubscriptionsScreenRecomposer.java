/*
 * Two-argument composable content capturing a Function0 and an int index. Each invoke forwards
 * both, then the cast Composer and Integer changed flags, to
 * DormeroSubscriptionsScreenKt.recomposeSubscriptionsScreen and returns its result.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsScreenRecomposer implements Function2 {
    public final Function0 supplier;
    public final int index;

    public SubscriptionsScreenRecomposer(Function0 supplier, int index) {
        this.supplier = supplier;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.recomposeSubscriptionsScreen(this.supplier, this.index, (Composer) composer, (Integer) changed);
    }
}
