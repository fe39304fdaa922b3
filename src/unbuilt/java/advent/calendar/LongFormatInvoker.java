/*
 * Stateless one-argument function returning DismissFlightCoroutine.nanos for its argument cast to
 * Long.
 */
package advent.calendar;

public final class LongFormatInvoker implements kotlin.jvm.functions.Function1 {
    public LongFormatInvoker() {}
    @Override public final Object invoke(Object value) {
        return DismissFlightCoroutine.nanos((Long) value);
    }
}
