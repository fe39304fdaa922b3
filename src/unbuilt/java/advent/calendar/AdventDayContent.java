/*
 * A two-argument callback that stores an AdventDay, a selected day, a dialog flag, four Function0
 * callbacks, a modifier and two ints. On each invoke it forwards them, with the Composer and
 * Integer it receives, to AdventDayRoute.showAdventDay.
 */
package advent.calendar;

import com.velmerel.advent.AdventDay;

import kotlin.jvm.functions.Function0;

public final class AdventDayContent implements kotlin.jvm.functions.Function2 {
    public final AdventDay $day;
    public final androidx.compose.ui.Modifier $modifier;
    public final int $selectedDay;
    public final boolean $showDialog;
    public final Function0 $showRate$delegate;
    public final Function0 $showBirthday$delegate;
    public final int $$changed;
    public final int $$changed1$delegate;
    public final Function0 $todayImagePainter$delegate;
    public final Function0 $topContent;

    /**
     * Parameters arrive in a different order from the field declarations. The four Function0
     * values go to $topContent, $showRate$delegate, $showBirthday$delegate and
     * $todayImagePainter$delegate in that order, and since all share one type, a swap at a call
     * site still compiles.
     */
    public AdventDayContent(AdventDay adventDay, int i, boolean z, Function0 function0, Function0 function02, Function0 function03, Function0 function04, androidx.compose.ui.Modifier modifier, int i2, int i3) {
        this.$day = adventDay;
        this.$selectedDay = i;
        this.$showDialog = z;
        this.$topContent = function0;
        this.$showRate$delegate = function02;
        this.$showBirthday$delegate = function03;
        this.$todayImagePainter$delegate = function04;
        this.$modifier = modifier;
        this.$$changed = i2;
        this.$$changed1$delegate = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Stored values go out in constructor order. A non-Composer first argument or non-Integer
        // second argument throws ClassCastException.
        return AdventDayRoute.showAdventDay(this.$day, this.$selectedDay, this.$showDialog, this.$topContent, this.$showRate$delegate, this.$showBirthday$delegate, this.$todayImagePainter$delegate, this.$modifier, this.$$changed, this.$$changed1$delegate, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
