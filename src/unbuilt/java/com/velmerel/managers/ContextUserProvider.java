/*
 * Keeps the context given at construction and hands it to App.getInterruptions on every invoke,
 * returning that call's result.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextUserProvider implements Function0 {
    public final Context context;

    public ContextUserProvider(Context context) {
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return App.getInterruptions(this.context);
    }
}
