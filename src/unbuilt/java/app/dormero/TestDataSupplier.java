/*
 * Zero-argument callback holding a CoroutineScope. Each invoke passes it to
 * DormeroToolkit.generateTestDataEntry and returns that call's result unchanged.
 */
package app.dormero;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

public final class TestDataSupplier implements Function0 {
    public final CoroutineScope viewModel;

    public TestDataSupplier(CoroutineScope viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.generateTestDataEntry(this.viewModel);
    }
}
