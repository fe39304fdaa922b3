package app.dormero;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable subscriptions body. Context and config are captured once, and the
 * scope must be a ColumnScope, or the cast throws.
 */
public final class ContextConfigInvoker implements Function3 {
    public final Context context;
    public final MutableState config;

    public ContextConfigInvoker(Context context, MutableState config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.DormeroSubscriptionsBodyEntry(this.context, this.config, (ColumnScope) scope, (Composer) composer, (Integer) changed);
    }
}
