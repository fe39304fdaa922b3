/*
 * Zero-argument function that returns App.getUserOwnQuoteCollectionDaoPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class LastSyncSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserOwnQuoteCollectionDaoPublic();
    }
}
