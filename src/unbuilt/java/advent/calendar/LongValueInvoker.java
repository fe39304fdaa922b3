/*
 * Binds a long value so DismissFlightCoroutine.elapsedSeconds can be called with only the Long
 * passed to invoke.
 */
package advent.calendar;

public final class LongValueInvoker implements kotlin.jvm.functions.Function1 {
    public final long value;
    public LongValueInvoker(long value) { this.value = value; }
    @Override public final Object invoke(Object time) {
        return DismissFlightCoroutine.elapsedSeconds(this.value, (Long) time);
    }
}
