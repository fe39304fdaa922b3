/*
 * Keeps the LazyHolder given at construction and passes it to the static LazyHolder.getFactory on
 * every invoke, returning the result.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class LazyFactoryHolderSupplier implements Function0 {
    public final LazyHolder holder;

    public LazyFactoryHolderSupplier(LazyHolder lazyHolder) {
        this.holder = lazyHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return LazyHolder.getFactory(this.holder);
    }
}
