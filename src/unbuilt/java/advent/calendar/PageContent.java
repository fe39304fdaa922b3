/*
 * A three-argument callback that captures a ScreenState, an Animatable, a boolean, a Function1, a
 * Function2 and five MutableState objects. On invoke it forwards them, with the
 * BoxWithConstraintsScope, Composer and Integer arguments, to
 * AdventCalendarScreenKt.calendarScreenBodyWrapper.
 */
package advent.calendar;

public final class PageContent implements kotlin.jvm.functions.Function3 {
    /**
     * Though a MutableState like the four delegate fields, this one is taken and passed second,
     * ahead of the Animatable.
     */
    public final androidx.compose.runtime.MutableState $bottomItemIndex;
    public final androidx.compose.runtime.MutableState $isRecomposing$delegate;
    public final androidx.compose.runtime.MutableState $onLoadError$delegate;
    public final boolean $parseResult;
    public final androidx.compose.animation.core.Animatable $showOverlay;
    public final androidx.compose.runtime.MutableState $showPermissionDialog$delegate;
    public final ScreenState $state;
    public final kotlin.jvm.functions.Function1 $todayItemIndex;
    public final kotlin.jvm.functions.Function2 $todayText;
    public final androidx.compose.runtime.MutableState $todayTop$delegate;

    /**
     * Of the five MutableState parameters, the first becomes $bottomItemIndex. The remaining four
     * map in order to $todayTop$delegate, $isRecomposing$delegate, $onLoadError$delegate and
     * $showPermissionDialog$delegate. All share one type, so a reordered call site still compiles.
     */
    public PageContent(ScreenState screenState, androidx.compose.runtime.MutableState state, androidx.compose.animation.core.Animatable animatable, boolean z, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function2 function2, androidx.compose.runtime.MutableState state2, androidx.compose.runtime.MutableState state3, androidx.compose.runtime.MutableState state4, androidx.compose.runtime.MutableState state5) {
        this.$state = screenState;
        this.$bottomItemIndex = state;
        this.$showOverlay = animatable;
        this.$parseResult = z;
        this.$todayItemIndex = function1;
        this.$todayText = function2;
        this.$todayTop$delegate = state2;
        this.$isRecomposing$delegate = state3;
        this.$onLoadError$delegate = state4;
        this.$showPermissionDialog$delegate = state5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments must be a BoxWithConstraintsScope, a Composer and an Integer in that
        // order, or the casts throw ClassCastException.
        return AdventCalendarScreenKt.calendarScreenBodyWrapper(this.$state, this.$bottomItemIndex, this.$showOverlay, this.$parseResult, this.$todayItemIndex, this.$todayText, this.$todayTop$delegate, this.$isRecomposing$delegate, this.$onLoadError$delegate, this.$showPermissionDialog$delegate, (androidx.compose.foundation.layout.BoxWithConstraintsScope) obj, (androidx.compose.runtime.Composer) obj2, (Integer) obj3);
    }
}
