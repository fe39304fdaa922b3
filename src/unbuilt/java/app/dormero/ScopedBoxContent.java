package app.dormero;

import ez.p0_2;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable box content bound to one viewModel. The scope must be an f_2, or the
 * cast throws.
 */
public final class ScopedBoxContent implements Function3 {
    public final p0_2 viewModel;

    public ScopedBoxContent(p0_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroToolkit.scopedBoxContentEntry(this.viewModel, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}
