/*
 * Wraps AdventCalendarScreenKt.buildBurstLayer as a one-argument graphics-layer callback holding
 * two Compose State objects. Because it holds the State objects rather than their values,
 * buildBurstLayer receives the holders themselves on every call.
 */
package advent.calendar;

public final class BurstLayerLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State first;
    public final androidx.compose.runtime.State second;

    public BurstLayerLambda(androidx.compose.runtime.State first, androidx.compose.runtime.State second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an androidx.compose.ui.graphics.GraphicsLayerScope. first and second keep their
        // order.
        return AdventCalendarScreenKt.buildBurstLayer(this.first, this.second, (androidx.compose.ui.graphics.GraphicsLayerScope) p0);
    }
}
