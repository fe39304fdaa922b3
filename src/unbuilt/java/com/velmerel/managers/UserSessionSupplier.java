/*
 * Zero-argument function returning App.getAnalytics() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class UserSessionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getAnalytics();
    }
}
