package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class StateSupplierTwoInvoker implements Function0 {
    public final a1.q1_2 state;
    public StateSupplierTwoInvoker(a1.q1_2 state) { this.state = state; }
    /**
     * Like StateSupplierInvoker, but forwards the stored state to dismissPrompt.
     */
    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.dismissPrompt(this.state);
    }
}
