package advent.calendar;

import java.util.List;

public final class ToggleDayEntryLambda implements fw.k_2 {
    public final List items;
    public final a1.q1_2 tracker;

    public ToggleDayEntryLambda(List items, a1.q1_2 tracker) {
        this.items = items;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object p0) {
        // The list is the captured reference, not a copy. The argument must be an Integer.
        return AdventReturnTomorrowKt.toggleDayEntry(this.items, this.tracker, (Integer) p0);
    }
}
