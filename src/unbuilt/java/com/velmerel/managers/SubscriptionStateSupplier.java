/*
 * Zero-argument function that returns App.getAnalyticsPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class SubscriptionStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getAnalyticsPublic();
    }
}
