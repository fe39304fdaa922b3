package advent.calendar;

public final class AnimatedLongInvoker implements fw.k_2 {
    public final a1.n1_2 animation;
    public final long duration;

    public AnimatedLongInvoker(a1.n1_2 animation, long duration) {
        this.animation = animation;
        this.duration = duration;
    }

    /**
     * animation and duration are fixed; the Long time argument changes with each call.
     */
    @Override public final Object invoke(Object time) {
        return ElapsedSecondsLoop.updateElapsed(this.animation, this.duration, (Long) time);
    }
}
