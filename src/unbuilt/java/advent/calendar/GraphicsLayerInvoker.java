/*
 * Holds one State and passes it, with each GraphicsLayerScope received, to
 * AdventCalendarScreenKt.applyTileAlphaFor.
 */
package advent.calendar;

public final class GraphicsLayerInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State graphicsLayer;
    public GraphicsLayerInvoker(androidx.compose.runtime.State graphicsLayer) { this.graphicsLayer = graphicsLayer; }
    /**
     * The parameter shadows the field of the same name: this.graphicsLayer is the captured State
     * and the bare name is the incoming layer scope.
     */
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyTileAlphaFor(this.graphicsLayer, (androidx.compose.ui.graphics.GraphicsLayerScope) graphicsLayer);
    }
}
