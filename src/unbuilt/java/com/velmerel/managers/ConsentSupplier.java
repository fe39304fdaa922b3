/*
 * Zero-argument function that returns EnvironmentSettings.getSharedPrefs() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ConsentSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return EnvironmentSettings.getSharedPrefs();
    }
}
