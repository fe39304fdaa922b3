/*
 * Zero-argument function that returns PurchaseStateKt.providePurchaseHistory() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class PurchaseHistorySupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PurchaseStateKt.providePurchaseHistory();
    }
}
