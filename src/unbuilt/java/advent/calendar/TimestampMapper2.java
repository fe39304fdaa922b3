/*
 * Stateless function that casts its argument to Long and returns ProgressPollCoroutine.copyNanos
 * of it.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;

public final class TimestampMapper2 implements Function1 {
    public TimestampMapper2() {
    }
    @Override
    public Object invoke(Object obj0) {
        return ProgressPollCoroutine.copyNanos((Long)obj0);
    }
}
