package advent.calendar;

/**
 * The argument must be a w1.f_2, or the cast throws ClassCastException.
 */
public final class DrawVerseRecordLambda implements fw.k_2 {
    public final w1.c_2 state;

    public DrawVerseRecordLambda(w1.c_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventDayRoute.drawVerseRecord(this.state, (w1.f_2) p0);
    }
}
