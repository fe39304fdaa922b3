/*
 * Graphics-layer callback forwarding two held Animatable objects, first then second, to
 * AdventDayTile.scaleLayer with each call's scope. A non-GraphicsLayerScope argument throws
 * ClassCastException.
 */
package advent.calendar;

public final class GraphicsUnaryForwarder implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.animation.core.Animatable first;
    public final androidx.compose.animation.core.Animatable second;

    public GraphicsUnaryForwarder(androidx.compose.animation.core.Animatable first, androidx.compose.animation.core.Animatable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventDayTile.scaleLayer(this.first, this.second, (androidx.compose.ui.graphics.GraphicsLayerScope) p0);
    }
}
