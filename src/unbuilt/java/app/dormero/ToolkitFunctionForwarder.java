package app.dormero;

import kotlin.jvm.functions.Function0;

/**
 * Passes the stored supplier to DormeroToolkit.invokeFunctionEntry on every call.
 */
public final class ToolkitFunctionForwarder implements Function0 {
    public final Function0 supplier;

    public ToolkitFunctionForwarder(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.invokeFunctionEntry(this.supplier);
    }
}
