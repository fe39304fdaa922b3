/*
 * Holds a palette and a float alpha and, for each DrawScope passed to invoke, calls
 * AdventSceneViewKt.drawBackground with all three and returns its result.
 */
package advent.calendar;

public final class FloatSpecInvoker implements kotlin.jvm.functions.Function1 {
    public final AdventPalette palette;
    public final float alpha;

    public FloatSpecInvoker(AdventPalette palette, float alpha) {
        this.palette = palette;
        this.alpha = alpha;
    }

    @Override public final Object invoke(Object scope) {
        return AdventSceneViewKt.drawBackground(this.palette, this.alpha, (androidx.compose.ui.graphics.drawscope.DrawScope) scope);
    }
}
