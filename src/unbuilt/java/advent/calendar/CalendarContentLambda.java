/*
 * A two-argument callback that captures an AdventDayItem, a title, a top color, a dialog flag, a
 * modifier, an AnimationFrame, two alpha values and four ints. On invoke it forwards them, with
 * the Composer and Integer, to AdventDayTile.dayTile.
 */
package advent.calendar;

import com.velmerel.advent.AdventDayItem;

public final class CalendarContentLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final int $$changed1$delegate;
    public final int $parseResult;
    public final int $currentCalendar;
    /**
     * $alpha is a boxed Float that the constructor does not check, so it may hold null, unlike the
     * primitive $alphaHover.
     */
    public final Float $alpha;
    public final float $alphaHover;
    public final AdventDayItem $day;
    public final AnimationFrame $durationPick;
    public final androidx.compose.ui.Modifier $modifier;
    public final boolean $showWishCardDialog;
    public final String $title;
    public final u1.m2_2 $topColor;

    /**
     * The last four int parameters map in order to $$changed, $$changed1$delegate, $parseResult
     * and $currentCalendar. invoke passes them in that same order.
     */
    public CalendarContentLambda(AdventDayItem adventDayItem, String str, u1.m2_2 topColor, boolean z, androidx.compose.ui.Modifier modifier, AnimationFrame animationFrame, float f, Float f2, int i, int i2, int i3, int i4) {
        this.$day = adventDayItem;
        this.$title = str;
        this.$topColor = topColor;
        this.$showWishCardDialog = z;
        this.$modifier = modifier;
        this.$durationPick = animationFrame;
        this.$alphaHover = f;
        this.$alpha = f2;
        this.$$changed = i;
        this.$$changed1$delegate = i2;
        this.$parseResult = i3;
        this.$currentCalendar = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument or non-Integer second argument throws ClassCastException.
        return AdventDayTile.dayTile(this.$day, this.$title, this.$topColor, this.$showWishCardDialog, this.$modifier, this.$durationPick, this.$alphaHover, this.$alpha, this.$$changed, this.$$changed1$delegate, this.$parseResult, this.$currentCalendar, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
