package advent.calendar;

public final class GraphicsUnaryForwarder implements fw.k_2 {
    public final y.a_2 first;
    public final y.a_2 second;

    public GraphicsUnaryForwarder(y.a_2 first, y.a_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Uses the same captured pair as GraphicsBinaryForwarder but forwards to
        // AdventDayTile.scaleLayer.
        return AdventDayTile.scaleLayer(this.first, this.second, (androidx.compose.ui.graphics.c_2) p0);
    }
}
