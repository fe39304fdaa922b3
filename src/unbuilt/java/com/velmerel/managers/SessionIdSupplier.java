/*
 * Zero-argument function returning App.getCollectionStore() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class SessionIdSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getCollectionStore();
    }
}
