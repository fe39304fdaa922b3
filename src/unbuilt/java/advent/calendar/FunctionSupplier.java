/*
 * Wraps a Function0 so that invoking this callback passes the wrapped one to
 * ZoomTransition.invokeCallback and returns that result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class FunctionSupplier implements Function0 {
    public final Function0 supplier;

    public FunctionSupplier(Function0 function0) {
        this.supplier = function0;
    }

    @Override
    public final Object invoke() {
        return ZoomTransition.invokeCallback(this.supplier);
    }
}
