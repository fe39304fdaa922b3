/*
 * Zero-argument function that calls App.getCacheDir2() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class AppConfigSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getCacheDir2();
    }
}
