package app.dormero;

import android.content.Context;

import androidx.activity.j_2;

import ez.p0_2;

import a1.q1_2;

import androidx.compose.runtime.Composer;

import f0.b0_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

/**
 * Three-argument composable content carrying six captured values. They reach toolkitScreenWrapper
 * in field order, followed by scope, composer and changed.
 */
public final class SixArgInvoker implements Function3 {
    public final Function0 supplier;
    public final j_2 lifecycleOwner;
    public final Context context;
    public final Function0 contextSupplier;
    public final p0_2 viewModel;
    public final q1_2 config;

    /**
     * Supplier and contextSupplier are both Function0, so swapping them still compiles. Keep this
     * order.
     */
    public SixArgInvoker(Function0 supplier, j_2 lifecycleOwner, Context context, Function0 contextSupplier, p0_2 viewModel, q1_2 config) {
        this.supplier = supplier;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.contextSupplier = contextSupplier;
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.toolkitScreenWrapper(this.supplier, this.lifecycleOwner, this.context, this.contextSupplier, this.viewModel, this.config, (b0_2) scope, (Composer) composer, (Integer) changed);
    }
}
