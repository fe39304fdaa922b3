package advent.calendar;

public final class GraphicsBinaryForwarder implements fw.k_2 {
    public final y.a_2 first;
    public final y.a_2 second;

    public GraphicsBinaryForwarder(y.a_2 first, y.a_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Both y.a_2 values are fixed at construction. Only the graphics argument changes per
        // call.
        return AdventDayScreenKt.applyScaleAlpha(this.first, this.second, (androidx.compose.ui.graphics.c_2) p0);
    }
}
