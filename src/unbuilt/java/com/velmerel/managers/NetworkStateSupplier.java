/*
 * Zero-argument function that returns App.getUserQuoteDaoPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class NetworkStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserQuoteDaoPublic();
    }
}
