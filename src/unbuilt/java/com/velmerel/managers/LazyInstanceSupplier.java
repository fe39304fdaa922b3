/*
 * Zero-argument function that returns LazyHolder.Companion.create() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class LazyInstanceSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return LazyHolder.Companion.create();
    }
}
