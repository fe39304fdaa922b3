/*
 * Three-argument composable content that captures two Function0 values, a ComponentActivity, a
 * Context, a CoroutineScope and a MutableState. Each invoke casts scope to ColumnScope, composer
 * to Composer and changed to Integer. It then passes the six captured values, in constructor
 * order, ahead of those three to DormeroToolkit.toolkitScreenWrapper.
 */
package app.dormero;

import android.content.Context;

import androidx.activity.ComponentActivity;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

public final class SixArgInvoker implements Function3 {
    public final Function0 supplier;
    public final ComponentActivity lifecycleOwner;
    public final Context context;
    public final Function0 contextSupplier;
    public final CoroutineScope viewModel;
    public final MutableState config;

    /**
     * supplier and contextSupplier are both Function0, so the compiler cannot catch the two being
     * swapped.
     */
    public SixArgInvoker(Function0 supplier, ComponentActivity lifecycleOwner, Context context, Function0 contextSupplier, CoroutineScope viewModel, MutableState config) {
        this.supplier = supplier;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.contextSupplier = contextSupplier;
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.toolkitScreenWrapper(this.supplier, this.lifecycleOwner, this.context, this.contextSupplier, this.viewModel, this.config, (ColumnScope) scope, (Composer) composer, (Integer) changed);
    }
}
