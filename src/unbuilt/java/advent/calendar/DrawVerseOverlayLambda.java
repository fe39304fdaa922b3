package advent.calendar;

public final class DrawVerseOverlayLambda implements fw.k_2 {
    public final x1.c_2 state;

    public DrawVerseOverlayLambda(x1.c_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be a w1.c_2, or the cast throws ClassCastException.
        return AdventDayRoute.drawVerseOverlay(this.state, (w1.c_2) p0);
    }
}
