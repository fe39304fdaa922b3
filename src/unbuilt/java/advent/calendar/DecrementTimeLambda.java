/*
 * No-argument callback that runs AdventReturnTomorrowKt.decrementTime on one held MutableState, so
 * repeated invokes act on the same holder.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class DecrementTimeLambda implements Function0 {
    public final androidx.compose.runtime.MutableState tracker;

    public DecrementTimeLambda(androidx.compose.runtime.MutableState tracker) {
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.decrementTime(this.tracker);
    }
}
