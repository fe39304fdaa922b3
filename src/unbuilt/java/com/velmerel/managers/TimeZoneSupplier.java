/*
 * Zero-argument function that returns FavoritesManager.providePrimaryRepo() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class TimeZoneSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FavoritesManager.providePrimaryRepo();
    }
}
