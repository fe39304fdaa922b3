package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class EffectStateSupplier implements Function0 {
    public final a1.q1_2 $openDayState$delegate;

    public EffectStateSupplier(a1.q1_2 state) {
        this.$openDayState$delegate = state;
    }

    @Override
    public final Object invoke() {
        // Reuses one captured state holder, so repeated calls act on the same state.
        return AdventDayRoute.onPendingDismissed(this.$openDayState$delegate);
    }
}
