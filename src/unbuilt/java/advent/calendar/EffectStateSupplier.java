/*
 * A no-argument callback that passes its captured MutableState to
 * AdventDayRoute.onPendingDismissed on each invoke and returns the result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class EffectStateSupplier implements Function0 {
    public final androidx.compose.runtime.MutableState $openDayState$delegate;

    public EffectStateSupplier(androidx.compose.runtime.MutableState state) {
        this.$openDayState$delegate = state;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onPendingDismissed(this.$openDayState$delegate);
    }
}
