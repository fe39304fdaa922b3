package app.dormero;

import android.content.Context;

import androidx.activity.j_2;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

/**
 * Composable quick actions content. Supplier, lifecycleOwner and context are captured once and
 * passed before scope, composer and changed. The scope must be an f_2.
 */
public final class ContextLifecycleInvoker implements Function3 {
    public final Function0 supplier;
    public final j_2 lifecycleOwner;
    public final Context context;

    public ContextLifecycleInvoker(Function0 supplier, j_2 lifecycleOwner, Context context) {
        this.supplier = supplier;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.quickActionsCardEntry(this.supplier, this.lifecycleOwner, this.context, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}
