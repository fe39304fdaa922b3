/*
 * Holds one State and, for each GraphicsLayerScope passed to invoke, returns
 * AdventCalendarScreenKt.applyFadeIn called with both.
 */
package advent.calendar;

public final class GraphicsInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State flag;
    public GraphicsInvoker(androidx.compose.runtime.State flag) { this.flag = flag; }
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyFadeIn(this.flag, (androidx.compose.ui.graphics.GraphicsLayerScope) graphicsLayer);
    }
}
