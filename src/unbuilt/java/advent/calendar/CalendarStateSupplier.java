/*
 * A no-argument callback that hands its captured MutableState to
 * AdventCalendarActivity.onDialogDismissed on each invoke and returns that call's result.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class CalendarStateSupplier implements Function0 {
    public final androidx.compose.runtime.MutableState state;

    public CalendarStateSupplier(androidx.compose.runtime.MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        return AdventCalendarActivity.onDialogDismissed(this.state);
    }
}
