/*
 * Captures three floats, a Modifier, a Function1 and two ints, and forwards them with the received
 * Composer and Integer to AdventEffects.starburst, returning its result.
 */
package advent.calendar;

public final class FloatPaddingInvoker implements kotlin.jvm.functions.Function2 {
    public final float innerRadius;
    public final float outerRadius;
    public final float rotation;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function1 offset;
    public final int count;
    public final int seed;

    /**
     * The three leading floats share a type, as do count and seed, so type checking does not catch
     * a swapped pair in either group.
     */
    public FloatPaddingInvoker(float innerRadius, float outerRadius, float rotation, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1 offset, int count, int seed) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.rotation = rotation;
        this.modifier = modifier;
        this.offset = offset;
        this.count = count;
        this.seed = seed;
    }

    @Override public final Object invoke(Object composer, Object changed) {
        return AdventEffects.starburst(this.innerRadius, this.outerRadius, this.rotation, this.modifier, this.offset, this.count, this.seed, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
