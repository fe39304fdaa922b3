/*
 * Zero-argument function that returns FavoritesManager.provideCombinedRepo() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class LocaleSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FavoritesManager.provideCombinedRepo();
    }
}
