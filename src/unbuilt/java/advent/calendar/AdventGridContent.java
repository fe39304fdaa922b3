/*
 * A two-argument callback tied to one AdventCalendarActivity. On invoke it passes that activity, a
 * captured HashMap and a State, then the Composer and Integer arguments, to the static
 * calendarContent.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import java.util.HashMap;

public final class AdventGridContent implements kotlin.jvm.functions.Function2 {
    public final AdventCalendarActivity this$0;
    public final HashMap $criticalPaths;
    public final androidx.compose.runtime.State $personalizationResponse;

    public AdventGridContent(AdventCalendarActivity adventCalendarActivity, HashMap hashMap, androidx.compose.runtime.State state) {
        this.this$0 = adventCalendarActivity;
        this.$criticalPaths = hashMap;
        this.$personalizationResponse = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The HashMap and State are the references given to the constructor, not copies. The casts
        // throw ClassCastException for other argument types.
        return AdventCalendarActivity.calendarContent(this.this$0, this.$criticalPaths, this.$personalizationResponse, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
