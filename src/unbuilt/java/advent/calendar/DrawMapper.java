package advent.calendar;

public final class DrawMapper implements fw.k_2 {
    public final PortalState $fontLoader;
    public final a1.q1_2 $zoomProgress$delegate;

    /**
     * Stores the holder reference, not a value read from it.
     */
    public DrawMapper(PortalState portalState, a1.q1_2 state) {
        this.$fontLoader = portalState;
        this.$zoomProgress$delegate = state;
    }

    @Override
    public final Object invoke(Object obj) {
        return ZoomTransition.applyScale(this.$fontLoader, this.$zoomProgress$delegate, (androidx.compose.ui.graphics.c_2) obj);
    }
}
