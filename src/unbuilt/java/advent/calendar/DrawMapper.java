/*
 * A graphics-layer callback that passes its captured PortalState and MutableState, then the
 * GraphicsLayerScope argument, to ZoomTransition.applyScale.
 */
package advent.calendar;

public final class DrawMapper implements kotlin.jvm.functions.Function1 {
    public final PortalState $fontLoader;
    public final androidx.compose.runtime.MutableState $zoomProgress$delegate;

    public DrawMapper(PortalState portalState, androidx.compose.runtime.MutableState state) {
        this.$fontLoader = portalState;
        this.$zoomProgress$delegate = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // The MutableState object is passed, not a value read from it. Other argument types throw
        // ClassCastException.
        return ZoomTransition.applyScale(this.$fontLoader, this.$zoomProgress$delegate, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
