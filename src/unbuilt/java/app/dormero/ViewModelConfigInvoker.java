package app.dormero;

import ez.p0_2;

import a1.q1_2;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable list content. The scope must be an f_2 and changed an Integer, or the
 * casts throw.
 */
public final class ViewModelConfigInvoker implements Function3 {
    public final p0_2 viewModel;
    public final q1_2 config;

    public ViewModelConfigInvoker(p0_2 viewModel, q1_2 config) {
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.collectionListWrapper(this.viewModel, this.config, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}
