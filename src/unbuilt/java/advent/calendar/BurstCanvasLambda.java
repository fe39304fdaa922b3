/*
 * Binds a scale, a ProgressCurve and an AdventPalette to AdventCalendarScreenKt.burstCanvasFor so
 * it can serve as a one-argument draw callback. Each call passes those three values, then the cast
 * draw scope, in that order.
 */
package advent.calendar;

/**
 * scale, curve and palette are fixed when built. Only the androidx.compose.ui.graphics.drawscope.DrawScope argument changes.
 */
public final class BurstCanvasLambda implements kotlin.jvm.functions.Function1 {
    public final float scale;
    public final ProgressCurve first;
    public final AdventPalette second;

    public BurstCanvasLambda(float scale, ProgressCurve first, AdventPalette second) {
        this.scale = scale;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventCalendarScreenKt.burstCanvasFor(this.scale, this.first, this.second, (androidx.compose.ui.graphics.drawscope.DrawScope) p0);
    }
}
