/*
 * Holds one palette and, for each DrawScope passed to invoke, returns
 * AdventDayScreenKt.drawGradient called with the palette and that scope.
 */
package advent.calendar;

public final class SpecInvoker implements kotlin.jvm.functions.Function1 {
    public final AdventPalette palette;
    public SpecInvoker(AdventPalette palette) { this.palette = palette; }
    @Override public final Object invoke(Object scope) {
        return AdventDayScreenKt.drawGradient(this.palette, (androidx.compose.ui.graphics.drawscope.DrawScope) scope);
    }
}
