/*
 * No-argument callback running AdventReturnTomorrowKt.incrementTime on one held MutableState. Each
 * invoke uses that same holder and returns whatever incrementTime returns.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class IncrementTimeLambda implements Function0 {
    public final androidx.compose.runtime.MutableState tracker;

    public IncrementTimeLambda(androidx.compose.runtime.MutableState tracker) {
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.incrementTime(this.tracker);
    }
}
