package app.dormero;

import android.content.Context;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable card content bound to one Context. The scope must be an f_2, or the
 * cast throws.
 */
public final class ContextStateInvoker implements Function3 {
    public final Context context;

    public ContextStateInvoker(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.DormeroCardContentEntry(this.context, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}
