/*
 * Zero-argument function returning Analytics.provideAnalytics() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class SessionTracker implements Function0 {
    @Override
    public final Object invoke() {
        return Analytics.provideAnalytics();
    }
}
