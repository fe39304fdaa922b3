/*
 * A stateless callback that casts its argument to Integer and passes it to
 * AdventCalendarScreenKt.identityIndex.
 */
package advent.calendar;

public final class IntegerMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AdventCalendarScreenKt.identityIndex((Integer) obj);
    }
}
