/*
 * Zero-argument function that returns App.getUserCollectionDaoPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class UserRegionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserCollectionDaoPublic();
    }
}
