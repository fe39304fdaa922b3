package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class StateSupplierInvoker implements Function0 {
    public final a1.q1_2 state;
    public StateSupplierInvoker(a1.q1_2 state) { this.state = state; }
    /**
     * Each call forwards the same stored state to dismissReturnSheetEntry.
     */
    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.dismissReturnSheetEntry(this.state);
    }
}
