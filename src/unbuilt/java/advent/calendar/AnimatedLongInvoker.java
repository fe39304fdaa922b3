/*
 * Fixes a MutableFloatState and a long duration so that ElapsedSecondsLoop.updateElapsed can be
 * used as a one-argument function taking a Long time.
 */
package advent.calendar;

public final class AnimatedLongInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.MutableFloatState animation;
    public final long duration;

    public AnimatedLongInvoker(androidx.compose.runtime.MutableFloatState animation, long duration) {
        this.animation = animation;
        this.duration = duration;
    }

    @Override public final Object invoke(Object time) {
        return ElapsedSecondsLoop.updateElapsed(this.animation, this.duration, (Long) time);
    }
}
