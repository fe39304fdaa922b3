package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class CalendarStateSupplier implements Function0 {
    public final a1.q1_2 state;

    public CalendarStateSupplier(a1.q1_2 mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Calls onDialogDismissed with the same captured state on every invocation.
        return AdventCalendarActivity.onDialogDismissed(this.state);
    }
}
