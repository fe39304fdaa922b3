package advent.calendar;

public final class GraphicsLayerInvoker implements fw.k_2 {
    public final a1.j4_2 graphicsLayer;
    public GraphicsLayerInvoker(a1.j4_2 graphicsLayer) { this.graphicsLayer = graphicsLayer; }
    /**
     * The parameter shadows the field, so this.graphicsLayer picks the stored value, not the
     * argument.
     */
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyTileAlphaFor(this.graphicsLayer, (androidx.compose.ui.graphics.c_2) graphicsLayer);
    }
}
