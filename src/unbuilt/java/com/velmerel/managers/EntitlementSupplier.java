/*
 * Zero-argument function that returns App.getUserQuoteCollectionDaoPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class EntitlementSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserQuoteCollectionDaoPublic();
    }
}
