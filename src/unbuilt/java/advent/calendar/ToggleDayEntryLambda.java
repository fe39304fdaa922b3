/*
 * One-argument callback that casts its argument to Integer and passes it to
 * AdventReturnTomorrowKt.toggleDayEntry with a held List and MutableState. A non-Integer argument
 * throws ClassCastException.
 */
package advent.calendar;

import java.util.List;

public final class ToggleDayEntryLambda implements kotlin.jvm.functions.Function1 {
    public final List items;
    public final androidx.compose.runtime.MutableState tracker;

    public ToggleDayEntryLambda(List items, androidx.compose.runtime.MutableState tracker) {
        this.items = items;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventReturnTomorrowKt.toggleDayEntry(this.items, this.tracker, (Integer) p0);
    }
}
