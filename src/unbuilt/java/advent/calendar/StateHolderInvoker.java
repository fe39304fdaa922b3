/*
 * Holds one ScreenState and, when invoked with a Composer and Integer flags, returns
 * AdventCalendarScreenKt.headerContent called with all three.
 */
package advent.calendar;

public final class StateHolderInvoker implements kotlin.jvm.functions.Function2 {
    public final ScreenState screenState;
    public StateHolderInvoker(ScreenState screenState) { this.screenState = screenState; }
    @Override public final Object invoke(Object composer, Object flags) {
        return AdventCalendarScreenKt.headerContent(this.screenState, (androidx.compose.runtime.Composer) composer, (Integer) flags);
    }
}
