/*
 * A no-argument callback bound to one AdventCalendarActivity. Each invoke passes that activity to
 * the static onCloseClicked and returns its result.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityStateSupplier implements Function0 {
    public final AdventCalendarActivity this$0;

    public ActivityStateSupplier(AdventCalendarActivity adventCalendarActivity) {
        this.this$0 = adventCalendarActivity;
    }

    @Override
    public final Object invoke() {
        return AdventCalendarActivity.onCloseClicked(this.this$0);
    }
}
