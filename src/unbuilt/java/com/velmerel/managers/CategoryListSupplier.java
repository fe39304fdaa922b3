/*
 * Zero-argument function that calls CategoryListKt.getCategoryList() on every invoke and returns
 * it.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class CategoryListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CategoryListKt.getCategoryList();
    }
}
