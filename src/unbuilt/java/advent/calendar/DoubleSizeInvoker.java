/*
 * Captures a Rect, a double time, a tint, a Modifier and two ints, and forwards them with the
 * received Composer and Integer to AdventVerseEffectsKt.sparkEffect, returning its result.
 */
package advent.calendar;

public final class DoubleSizeInvoker implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.geometry.Rect bounds;
    public final double time;
    public final AdventTint tint;
    public final androidx.compose.ui.Modifier modifier;
    public final int sparkCount;
    public final int seed;

    /**
     * sparkCount and seed are adjacent ints, so a swapped pair at the call site still compiles.
     */
    public DoubleSizeInvoker(androidx.compose.ui.geometry.Rect bounds, double time, AdventTint tint, androidx.compose.ui.Modifier modifier, int sparkCount, int seed) {
        this.bounds = bounds;
        this.time = time;
        this.tint = tint;
        this.modifier = modifier;
        this.sparkCount = sparkCount;
        this.seed = seed;
    }

    @Override public final Object invoke(Object composer, Object changed) {
        return AdventVerseEffectsKt.sparkEffect(this.bounds, this.time, this.tint, this.modifier, this.sparkCount, this.seed, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
