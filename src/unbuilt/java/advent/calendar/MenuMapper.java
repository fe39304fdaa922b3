package advent.calendar;

public final class MenuMapper implements fw.k_2 {
    /**
     * Holds no state; the argument must be a y.w0_2.b_2 or the cast throws.
     */
    @Override
    public final Object invoke(Object obj) {
        return AdventDayTile.WobbleAnimation.configureKeyframes((y.w0_2.b_2) obj);
    }
}
