package app.dormero;

import android.content.Context;

import androidx.activity.ComponentActivity;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

/**
 * Composable quick actions content. Supplier, lifecycleOwner and context are captured once and
 * passed before scope, composer and changed. The scope must be a BoxScope.
 */
public final class ContextLifecycleInvoker implements Function3 {
    public final Function0 supplier;
    public final ComponentActivity lifecycleOwner;
    public final Context context;

    public ContextLifecycleInvoker(Function0 supplier, ComponentActivity lifecycleOwner, Context context) {
        this.supplier = supplier;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.quickActionsCardEntry(this.supplier, this.lifecycleOwner, this.context, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}
