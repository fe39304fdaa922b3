/*
 * Zero-argument function that returns WordValidator.getSharedPreferences() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ProgressStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return WordValidator.getSharedPreferences();
    }
}
