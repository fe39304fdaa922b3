/*
 * Zero-argument function that returns ThemeProvidersKt.provideThemeCatalog() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeCatalogSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeProvidersKt.provideThemeCatalog();
    }
}
