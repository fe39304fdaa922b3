/*
 * A stateless callback that casts its argument to Long and passes it to
 * ZoomTransition.PushFlightCoroutine.nanos.
 */
package advent.calendar;

public final class TimestampMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ZoomTransition.PushFlightCoroutine.nanos((Long) obj);
    }
}
