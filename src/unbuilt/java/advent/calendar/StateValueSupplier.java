/*
 * A no-argument callback that forwards its captured MutableState to
 * AdventReturnTomorrowKt.collapseRowEntry on each invoke and returns that call's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class StateValueSupplier implements Function0 {
    public final androidx.compose.runtime.MutableState state;

    public StateValueSupplier(androidx.compose.runtime.MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.collapseRowEntry(this.state);
    }
}
