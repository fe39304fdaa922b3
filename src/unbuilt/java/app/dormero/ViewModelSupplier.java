package app.dormero;

import ez.p0_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred action. Each call hands the same viewModel to generateDataEntry.
 */
public final class ViewModelSupplier implements Function0 {
    public final p0_2 viewModel;

    public ViewModelSupplier(p0_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.generateDataEntry(this.viewModel);
    }
}
