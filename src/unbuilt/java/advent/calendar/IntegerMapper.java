package advent.calendar;

public final class IntegerMapper implements fw.k_2 {
    @Override
    public final Object invoke(Object obj) {
        // Holds no state; a non-Integer argument throws ClassCastException.
        return AdventCalendarScreenKt.identityIndex((Integer) obj);
    }
}
