/*
 * Zero-argument function returning App.getRatingStore() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class UserIdSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getRatingStore();
    }
}
