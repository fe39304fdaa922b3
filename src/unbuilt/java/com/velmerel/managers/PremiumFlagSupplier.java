/*
 * Zero-argument function returning App.getPremiumFlag() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class PremiumFlagSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getPremiumFlag();
    }
}
