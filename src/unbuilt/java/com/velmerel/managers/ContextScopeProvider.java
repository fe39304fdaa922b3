/*
 * Keeps the context given at construction and hands it to App.getContentSource on every invoke,
 * returning that call's result.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextScopeProvider implements Function0 {
    public final Context context;

    public ContextScopeProvider(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return App.getContentSource(this.context);
    }
}
