/*
 * Zero-argument function that returns ThemeProvidersKt.provideAlternateThemeCatalog() each time it
 * is invoked.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeCatalogSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeProvidersKt.provideAlternateThemeCatalog();
    }
}
