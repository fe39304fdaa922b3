/*
 * Graphics-layer callback that hands two Animatable objects to AdventDayScreenKt.applyScaleAlpha,
 * together with each call's GraphicsLayerScope. The objects themselves are held, not their values,
 * so nothing is frozen at construction.
 */
package advent.calendar;

public final class GraphicsBinaryForwarder implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.animation.core.Animatable first;
    public final androidx.compose.animation.core.Animatable second;

    public GraphicsBinaryForwarder(androidx.compose.animation.core.Animatable first, androidx.compose.animation.core.Animatable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Both androidx.compose.animation.core.Animatable values are fixed at construction. Only the graphics argument changes per
        // call.
        return AdventDayScreenKt.applyScaleAlpha(this.first, this.second, (androidx.compose.ui.graphics.GraphicsLayerScope) p0);
    }
}
