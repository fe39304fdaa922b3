/*
 * Binds a long key so PushFlightCoroutine.elapsedSeconds can be called with only the Long passed
 * to invoke.
 */
package advent.calendar;

public final class CapturedLongInvoker implements kotlin.jvm.functions.Function1 {
    public final long key;
    public CapturedLongInvoker(long key) { this.key = key; }
    @Override public final Object invoke(Object elapsed) {
        return PushFlightCoroutine.elapsedSeconds(key, (Long) elapsed);
    }
}
