/*
 * Captures a double time, a Rect, a palette and a tint, and on invoke passes them, with the
 * argument cast to DrawScope, to AdventVerseEffectsKt.drawSparks.
 */
package advent.calendar;

public final class DoubleBoundsInvoker implements kotlin.jvm.functions.Function1 {
    public final double time;
    public final androidx.compose.ui.geometry.Rect bounds;
    public final AdventPalette palette;
    public final AdventTint tint;

    public DoubleBoundsInvoker(double time, androidx.compose.ui.geometry.Rect bounds, AdventPalette palette, AdventTint tint) {
        this.time = time;
        this.bounds = bounds;
        this.palette = palette;
        this.tint = tint;
    }

    /**
     * The parameter is named size but must be a DrawScope, or the cast throws ClassCastException.
     */
    @Override public final Object invoke(Object size) {
        return AdventVerseEffectsKt.drawSparks(this.time, this.bounds, this.palette, this.tint, (androidx.compose.ui.graphics.drawscope.DrawScope) size);
    }
}
