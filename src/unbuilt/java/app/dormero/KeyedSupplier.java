/*
 * Zero-argument callback that pairs a Function1 with a String key. When invoked, it passes both to
 * DormeroAbTestsScreenKt.invokeWithString and returns that result.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class KeyedSupplier implements Function0 {
    public final Function1 invoker;
    public final String key;

    public KeyedSupplier(Function1 invoker, String key) {
        this.invoker = invoker;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        return DormeroAbTestsScreenKt.invokeWithString(this.invoker, this.key);
    }
}
