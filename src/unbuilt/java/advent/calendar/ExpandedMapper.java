package advent.calendar;

public final class ExpandedMapper implements fw.k_2 {
    public final DayScreenState $state;

    public ExpandedMapper(DayScreenState dayScreenState) {
        this.$state = dayScreenState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The same state object is passed on every call; only the argument varies.
        return AdventDayScreenKt.applySemantics(this.$state, (t2.a0_2) obj);
    }
}
