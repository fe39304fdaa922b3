/*
 * Keeps the context given at construction and hands it to App.getLocalStore on every invoke,
 * returning that call's result.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextPreferencesProvider implements Function0 {
    public final Context context;

    public ContextPreferencesProvider(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return App.getLocalStore(this.context);
    }
}
