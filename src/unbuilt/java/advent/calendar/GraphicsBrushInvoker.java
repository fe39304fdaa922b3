package advent.calendar;

/**
 * Built like GraphicsInvoker, but forwards to applyTileBounceFor instead of applyFadeIn.
 */
public final class GraphicsBrushInvoker implements fw.k_2 {
    public final a1.j4_2 flag;
    public GraphicsBrushInvoker(a1.j4_2 flag) { this.flag = flag; }
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyTileBounceFor(this.flag, (androidx.compose.ui.graphics.c_2) graphicsLayer);
    }
}
