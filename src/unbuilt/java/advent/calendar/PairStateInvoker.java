/*
 * Holds a ScreenState and a palette and, as a three-argument function, passes them to
 * AdventCalendarScreenKt.countBadge, followed by the first argument cast to
 * AnimatedVisibilityScope, the Composer and the Integer flags.
 */
package advent.calendar;

public final class PairStateInvoker implements kotlin.jvm.functions.Function3 {
    public final ScreenState screenState;
    public final AdventPalette palette;

    public PairStateInvoker(ScreenState screenState, AdventPalette palette) {
        this.screenState = screenState;
        this.palette = palette;
    }

    @Override public final Object invoke(Object countState, Object composer, Object flags) {
        return AdventCalendarScreenKt.countBadge(this.screenState, this.palette, (androidx.compose.animation.AnimatedVisibilityScope) countState, (androidx.compose.runtime.Composer) composer, (Integer) flags);
    }
}
