/*
 * Stateless zero-argument callback returning the result of DormeroToolkit.emptyCallbackEntry on
 * each invoke.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class ToolkitEmptyCallback implements Function0 {
    @Override
    public final Object invoke() {
        return DormeroToolkit.emptyCallbackEntry();
    }
}
