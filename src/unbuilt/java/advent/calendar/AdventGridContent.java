package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import java.util.HashMap;

public final class AdventGridContent implements fw.o_2 {
    public final AdventCalendarActivity this$0;
    public final HashMap $criticalPaths;
    public final a1.j4_2 $personalizationResponse;

    /**
     * Keeps the activity and map by reference, so the activity stays reachable and later map
     * changes are seen.
     */
    public AdventGridContent(AdventCalendarActivity adventCalendarActivity, HashMap hashMap, a1.j4_2 state) {
        this.this$0 = adventCalendarActivity;
        this.$criticalPaths = hashMap;
        this.$personalizationResponse = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AdventCalendarActivity.calendarContent(this.this$0, this.$criticalPaths, this.$personalizationResponse, (a1.l_2) obj, (Integer) obj2);
    }
}
