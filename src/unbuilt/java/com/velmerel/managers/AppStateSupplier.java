/*
 * Keeps the context given at construction and passes it to App.getSupabaseClient on every invoke,
 * returning that call's result.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class AppStateSupplier implements Function0 {
    public final Context context;

    public AppStateSupplier(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return App.getSupabaseClient(this.context);
    }
}
