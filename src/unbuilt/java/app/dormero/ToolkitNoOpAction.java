/*
 * Stateless zero-argument callback returning what DormeroToolkit.emptyActionEntry returns.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class ToolkitNoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return DormeroToolkit.emptyActionEntry();
    }
}
