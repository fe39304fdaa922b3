package com.velmerel.managers;

import com.velmerel.model.Category;

/**
 * The argument must be a Category, or the cast throws ClassCastException.
 */
public final class AppContextHolder implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CategoryManager.idOf((Category) obj);
    }
}
