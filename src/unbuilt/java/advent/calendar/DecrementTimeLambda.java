package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Each call passes the same captured tracker to decrementTime.
 */
public final class DecrementTimeLambda implements Function0 {
    public final a1.q1_2 tracker;

    public DecrementTimeLambda(a1.q1_2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.decrementTime(this.tracker);
    }
}
