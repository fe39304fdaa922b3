/*
 * Zero-argument function that returns ABTestManager.initialRevision() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeDataSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ABTestManager.initialRevision();
    }
}
