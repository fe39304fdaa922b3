/*
 * Holds one MutableState and, on each no-argument invoke, returns
 * AdventReturnTomorrowKt.dismissReturnSheetEntry called with it; StateSupplierTwoInvoker differs
 * only in calling dismissPrompt.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class StateSupplierInvoker implements Function0 {
    public final androidx.compose.runtime.MutableState state;
    public StateSupplierInvoker(androidx.compose.runtime.MutableState state) { this.state = state; }
    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.dismissReturnSheetEntry(this.state);
    }
}
