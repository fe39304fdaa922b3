/*
 * Captures three long colour values, a visibility flag, a Modifier and two int sizes, and on
 * invoke passes them with the received Composer and Integer to AdventEffects.arrivingStar,
 * returning its result.
 */
package advent.calendar;

public final class ColorPairInvoker implements kotlin.jvm.functions.Function2 {
    public final long startColor;
    public final long midColor;
    public final long endColor;
    public final boolean isVisible;
    public final androidx.compose.ui.Modifier modifier;
    public final int width;
    public final int height;

    /**
     * startColor, midColor and endColor share the long type, so only their position fixes their
     * order; swapping two of them still compiles.
     */
    public ColorPairInvoker(long startColor, long midColor, long endColor, boolean isVisible, androidx.compose.ui.Modifier modifier, int width, int height) {
        this.startColor = startColor;
        this.midColor = midColor;
        this.endColor = endColor;
        this.isVisible = isVisible;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
    }

    @Override public final Object invoke(Object composer, Object changed) {
        return AdventEffects.arrivingStar(this.startColor, this.midColor, this.endColor, this.isVisible, this.modifier, this.width, this.height, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
