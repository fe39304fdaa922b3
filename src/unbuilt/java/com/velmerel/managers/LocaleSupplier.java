/*
 * Zero-argument function that returns FavoritesManager.provideSecondaryRepo() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class LocaleSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FavoritesManager.provideSecondaryRepo();
    }
}
