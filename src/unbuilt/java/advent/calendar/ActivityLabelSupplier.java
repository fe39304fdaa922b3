/*
 * A no-argument callback that passes its captured MutableState to
 * AdventCalendarActivity.onSnackBarDismissed on each invoke and returns that call's result. The
 * state reference is stored as given when constructed.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityLabelSupplier implements Function0 {
    public final androidx.compose.runtime.MutableState $showSnackBar$delegate;

    public ActivityLabelSupplier(androidx.compose.runtime.MutableState state) {
        this.$showSnackBar$delegate = state;
    }

    @Override
    public final Object invoke() {
        return AdventCalendarActivity.onSnackBarDismissed(this.$showSnackBar$delegate);
    }
}
