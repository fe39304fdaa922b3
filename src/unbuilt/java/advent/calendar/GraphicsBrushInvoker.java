/*
 * Holds one State and, for each GraphicsLayerScope passed to invoke, returns
 * AdventCalendarScreenKt.applyTileBounceFor called with both.
 */
package advent.calendar;

public final class GraphicsBrushInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State flag;
    public GraphicsBrushInvoker(androidx.compose.runtime.State flag) { this.flag = flag; }
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyTileBounceFor(this.flag, (androidx.compose.ui.graphics.GraphicsLayerScope) graphicsLayer);
    }
}
