/*
 * A graphics-layer callback that passes its captured PortalState and the GraphicsLayerScope
 * argument to ZoomTransition.applyTransform and returns that result.
 */
package advent.calendar;

public final class SizeMapper implements kotlin.jvm.functions.Function1 {
    public final PortalState $fontLoader;

    public SizeMapper(PortalState portalState) {
        this.$fontLoader = portalState;
    }

    @Override
    public final Object invoke(Object obj) {
        return ZoomTransition.applyTransform(this.$fontLoader, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
