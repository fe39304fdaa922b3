package app.dormero;

import android.content.Context;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable card content bound to one Context. The scope must be a BoxScope, or the
 * cast throws.
 */
public final class ContextStateInvoker implements Function3 {
    public final Context context;

    public ContextStateInvoker(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.DormeroCardContentEntry(this.context, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}
