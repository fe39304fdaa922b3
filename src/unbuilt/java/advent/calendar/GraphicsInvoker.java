package advent.calendar;

public final class GraphicsInvoker implements fw.k_2 {
    public final a1.j4_2 flag;
    public GraphicsInvoker(a1.j4_2 flag) { this.flag = flag; }
    /**
     * Passes the same captured flag to applyFadeIn on every call.
     */
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyFadeIn(this.flag, (androidx.compose.ui.graphics.c_2) graphicsLayer);
    }
}
