/*
 * Stateless function that casts its argument to Long and returns StartSequenceCoroutine.toUnit of
 * it.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;

public final class DayIdMapper implements Function1 {
    public DayIdMapper() {
    }
    @Override
    public Object invoke(Object obj0) {
        return StartSequenceCoroutine.toUnit((Long)obj0);
    }
}
