/*
 * A no-argument callback that hands its captured MutableState to AdventDayRoute.onDismissDialog
 * whenever it is invoked, and returns that call's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ListStateSupplier implements Function0 {
    public final androidx.compose.runtime.MutableState $dismissItem$delegate;

    public ListStateSupplier(androidx.compose.runtime.MutableState state) {
        this.$dismissItem$delegate = state;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onDismissDialog(this.$dismissItem$delegate);
    }
}
