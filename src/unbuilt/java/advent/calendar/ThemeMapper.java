package advent.calendar;

public final class ThemeMapper implements fw.k_2 {
    public final PortalState $shape;

    public ThemeMapper(PortalState portalState) {
        this.$shape = portalState;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-w1.c_2 argument throws ClassCastException before drawClipped runs.
        return ZoomTransition.drawClipped(this.$shape, (w1.c_2) obj);
    }
}
