/*
 * Zero-argument callback holding a CoroutineScope. Every invoke hands it to
 * DormeroToolkit.generateDataEntry and returns the result as is.
 */
package app.dormero;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier implements Function0 {
    public final CoroutineScope viewModel;

    public ViewModelSupplier(CoroutineScope viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.generateDataEntry(this.viewModel);
    }
}
