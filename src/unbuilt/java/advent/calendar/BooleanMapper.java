/*
 * A graphics-layer callback that passes its captured PortalState and boolean, plus the
 * GraphicsLayerScope it receives, to ZoomTransition.applyLayer.
 */
package advent.calendar;

public final class BooleanMapper implements kotlin.jvm.functions.Function1 {
    public final boolean $reverse;
    public final PortalState $state;

    public BooleanMapper(PortalState portalState, boolean z) {
        this.$state = portalState;
        this.$reverse = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-GraphicsLayerScope argument throws ClassCastException here.
        return ZoomTransition.applyLayer(this.$state, this.$reverse, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
