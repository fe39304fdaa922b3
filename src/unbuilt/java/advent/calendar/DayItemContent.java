/*
 * A two-argument callback that captures an AdventDayItem, a done flag, a ProgressCurve, an
 * optional Float alpha, two day numbers, a click Function0, a Function1, a modifier and two ints.
 * It forwards them, with the Composer and Integer it receives, to
 * AdventCalendarScreenKt.adventTileFromState.
 */
package advent.calendar;

import com.velmerel.advent.AdventDayItem;

import kotlin.jvm.functions.Function0;

public final class DayItemContent implements kotlin.jvm.functions.Function2 {
    public final AdventDayItem $day;
    public final boolean $showAsDone;
    public final ProgressCurve $scale;
    /**
     * A boxed Float that the constructor does not check, so it may hold null.
     */
    public final Float $alpha;
    public final int $selectedDay;
    public final int $currentDay;
    public final Function0 $onClick;
    public final kotlin.jvm.functions.Function1 $callback;
    public final androidx.compose.ui.Modifier $modifier;
    public final int $$changed;
    public final int $$changed1$delegate;

    /**
     * The first two ints go to $selectedDay then $currentDay, and the last two to $$changed then
     * $$changed1$delegate. All are passed on in that order, so a swap at a call site compiles
     * silently.
     */
    public DayItemContent(AdventDayItem adventDayItem, boolean z, ProgressCurve progressCurve, Float f, int i, int i2, Function0 function0, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.Modifier modifier, int i3, int i4) {
        this.$day = adventDayItem;
        this.$showAsDone = z;
        this.$scale = progressCurve;
        this.$alpha = f;
        this.$selectedDay = i;
        this.$currentDay = i2;
        this.$onClick = function0;
        this.$callback = function1;
        this.$modifier = modifier;
        this.$$changed = i3;
        this.$$changed1$delegate = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument or non-Integer second argument throws ClassCastException.
        return AdventCalendarScreenKt.adventTileFromState(this.$day, this.$showAsDone, this.$scale, this.$alpha, this.$selectedDay, this.$currentDay, this.$onClick, this.$callback, this.$modifier, this.$$changed, this.$$changed1$delegate, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
