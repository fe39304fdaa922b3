/*
 * Zero-argument function that returns App.getRemoteThemesDatasource() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ProfileStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getRemoteThemesDatasource();
    }
}
