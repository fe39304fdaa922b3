package advent.calendar;

public final class StateHolderInvoker implements fw.o_2 {
    public final ScreenState screenState;
    public StateHolderInvoker(ScreenState screenState) { this.screenState = screenState; }
    @Override public final Object invoke(Object composer, Object flags) {
        // Only screenState is captured; composer and flags are supplied by each caller.
        return AdventCalendarScreenKt.headerContent(this.screenState, (a1.l_2) composer, (Integer) flags);
    }
}
