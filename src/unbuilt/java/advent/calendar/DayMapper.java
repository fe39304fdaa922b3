/*
 * A one-argument callback that looks up an Integer index through
 * AdventCalendarActivity.dayForIndex, using the HashMap captured at construction.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import java.util.HashMap;

public final class DayMapper implements kotlin.jvm.functions.Function1 {
    public final HashMap $criticalPaths;

    public DayMapper(HashMap hashMap) {
        this.$criticalPaths = hashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException.
        return AdventCalendarActivity.dayForIndex(this.$criticalPaths, (Integer) obj);
    }
}
