/*
 * Zero-argument function that returns App.getUserQuoteDaoPublicV2() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ProductIdSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserQuoteDaoPublicV2();
    }
}
