package app.dormero;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable list content. The scope must be a BoxScope and changed an Integer, or the
 * casts throw.
 */
public final class ViewModelConfigInvoker implements Function3 {
    public final CoroutineScope viewModel;
    public final MutableState config;

    public ViewModelConfigInvoker(CoroutineScope viewModel, MutableState config) {
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.collectionListWrapper(this.viewModel, this.config, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}
