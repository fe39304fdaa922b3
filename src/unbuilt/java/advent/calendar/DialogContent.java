/*
 * A five-argument callback bound to one AdventCalendarActivity and a selected-day State. invoke
 * delegates to s, which casts the five arguments and forwards them, after the captured values, to
 * presentedDayContent.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class DialogContent implements kotlin.jvm.functions.Function5 {
    public final AdventCalendarActivity this$0;
    public final androidx.compose.runtime.State $selectedDay$delegate;

    public DialogContent(AdventCalendarActivity adventCalendarActivity, androidx.compose.runtime.State selectedDay) {
        this.this$0 = adventCalendarActivity;
        this.$selectedDay$delegate = selectedDay;
    }

    /**
     * The arguments must be an AdventPresentedDay, a Boolean, a Function0, a Composer and an
     * Integer, in that order; a wrong type in any position throws ClassCastException.
     */
    public final Object s(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return AdventCalendarActivity.presentedDayContent(this.this$0, this.$selectedDay$delegate, (AdventPresentedDay) obj, (Boolean) obj2, (Function0) obj3, (androidx.compose.runtime.Composer) obj4, (Integer) obj5);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return s(obj, obj2, obj3, obj4, obj5);
    }
}
