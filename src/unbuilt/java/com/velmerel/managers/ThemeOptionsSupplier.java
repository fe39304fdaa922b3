/*
 * Zero-argument function that returns UsernameHistory.getSharedPreferences() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeOptionsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return UsernameHistory.getSharedPreferences();
    }
}
