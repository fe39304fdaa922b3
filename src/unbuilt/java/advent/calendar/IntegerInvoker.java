/*
 * Stateless one-argument function that casts its argument to Integer and returns
 * AdventCalendarScreenKt.identityCount for it.
 */
package advent.calendar;

public final class IntegerInvoker implements kotlin.jvm.functions.Function1 {
    public IntegerInvoker() {}
    @Override public final Object invoke(Object count) {
        return AdventCalendarScreenKt.identityCount((Integer) count);
    }
}
