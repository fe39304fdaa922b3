/*
 * Zero-argument function that returns whatever ABTestManager.provideStorage produces, each time it
 * is invoked.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class PremiumDataSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ABTestManager.provideStorage();
    }
}
