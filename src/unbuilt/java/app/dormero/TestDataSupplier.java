package app.dormero;

import ez.p0_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred action. Each call hands the same viewModel to generateTestDataEntry.
 */
public final class TestDataSupplier implements Function0 {
    public final p0_2 viewModel;

    public TestDataSupplier(p0_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.generateTestDataEntry(this.viewModel);
    }
}
