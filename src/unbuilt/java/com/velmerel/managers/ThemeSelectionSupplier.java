/*
 * Zero-argument function that returns WordInformationManager.getRepository() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeSelectionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return WordInformationManager.getRepository();
    }
}
