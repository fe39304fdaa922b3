package advent.calendar;

public final class PairStateInvoker implements fw.p_2 {
    public final ScreenState screenState;
    public final AdventPalette palette;

    public PairStateInvoker(ScreenState screenState, AdventPalette palette) {
        this.screenState = screenState;
        this.palette = palette;
    }

    /**
     * Only screenState and palette are fixed; the count state, composer and flags come from each
     * call.
     */
    @Override public final Object invoke(Object countState, Object composer, Object flags) {
        return AdventCalendarScreenKt.countBadge(this.screenState, this.palette, (x.e_2) countState, (a1.l_2) composer, (Integer) flags);
    }
}
