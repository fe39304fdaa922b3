package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class DialogContent implements fw.r_2 {
    public final AdventCalendarActivity this$0;
    public final a1.j4_2 $selectedDay$delegate;

    public DialogContent(AdventCalendarActivity adventCalendarActivity, a1.j4_2 selectedDay) {
        this.this$0 = adventCalendarActivity;
        this.$selectedDay$delegate = selectedDay;
    }

    /**
     * The five arguments are cast in fixed order: day, flag, callback, then the two trailing
     * values; a mismatch throws ClassCastException.
     */
    @Override
    public final Object s(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return AdventCalendarActivity.presentedDayContent(this.this$0, this.$selectedDay$delegate, (AdventPresentedDay) obj, (Boolean) obj2, (Function0) obj3, (a1.l_2) obj4, (Integer) obj5);
    }
}
