/*
 * Zero-argument function that returns FavoritesManager.provideSyncStore() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class TimeZoneSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FavoritesManager.provideSyncStore();
    }
}
