/*
 * Zero-argument function that returns CategoryStateKt.provideCategoryState() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class CategoryStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CategoryStateKt.provideCategoryState();
    }
}
