/*
 * Zero-argument function that calls FavoritesManager.provideCache() on every invoke and returns
 * it.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class AppVersionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FavoritesManager.provideCache();
    }
}
