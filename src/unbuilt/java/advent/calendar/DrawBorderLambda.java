/*
 * Draw callback that forwards the fixed enabled flag, the palette State and a packed color to
 * AdventMainBarKt.drawBorder. The argument is cast to ContentDrawScope, so any other type throws
 * ClassCastException.
 */
package advent.calendar;

public final class DrawBorderLambda implements kotlin.jvm.functions.Function1 {
    public final boolean enabled;
    public final androidx.compose.runtime.State palette;
    public final long color;

    public DrawBorderLambda(boolean enabled, androidx.compose.runtime.State palette, long color) {
        this.enabled = enabled;
        this.palette = palette;
        this.color = color;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventMainBarKt.drawBorder(this.enabled, this.palette, this.color, (androidx.compose.ui.graphics.drawscope.ContentDrawScope) p0);
    }
}
