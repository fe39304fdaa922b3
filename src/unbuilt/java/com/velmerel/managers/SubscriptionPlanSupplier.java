/*
 * Zero-argument function that returns FeedManager.getRepository() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class SubscriptionPlanSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FeedManager.getRepository();
    }
}
