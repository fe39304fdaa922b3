/*
 * One-argument function that passes the fixed id and its Long argument to
 * ProgressPollCoroutine.elapsedSeconds and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;

public final class IdComparator implements Function1 {
    public final long id;
    public IdComparator(long id) {
        this.id = id;
    }
    @Override
    public Object invoke(Object obj0) {
        return ProgressPollCoroutine.elapsedSeconds(this.id, (Long)obj0);
    }
}
