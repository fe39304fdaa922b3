/*
 * Zero-argument function that returns PurchaseStateKt.providePurchaseState() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class PurchaseStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PurchaseStateKt.providePurchaseState();
    }
}
