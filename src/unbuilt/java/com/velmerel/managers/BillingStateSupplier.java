/*
 * Zero-argument function returning the result of App.getBillingState() per invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class BillingStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getBillingState();
    }
}
