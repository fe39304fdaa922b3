package app.dormero;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable box content bound to one viewModel. The scope must be a BoxScope, or the
 * cast throws.
 */
public final class ScopedBoxContent implements Function3 {
    public final CoroutineScope viewModel;

    public ScopedBoxContent(CoroutineScope viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.scopedBoxContentEntry(this.viewModel, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}
