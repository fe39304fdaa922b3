/*
 * Zero-argument function that returns ThemeListKt.provideThemeList() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeListKt.provideThemeList();
    }
}
