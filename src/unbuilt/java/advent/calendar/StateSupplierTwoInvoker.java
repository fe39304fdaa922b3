/*
 * Holds one MutableState and, on each no-argument invoke, returns
 * AdventReturnTomorrowKt.dismissPrompt called with that same state.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class StateSupplierTwoInvoker implements Function0 {
    public final androidx.compose.runtime.MutableState state;
    public StateSupplierTwoInvoker(androidx.compose.runtime.MutableState state) { this.state = state; }
    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.dismissPrompt(this.state);
    }
}
