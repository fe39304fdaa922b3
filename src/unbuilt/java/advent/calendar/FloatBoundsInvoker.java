/*
 * Captures a State, three floats, a shader holder, a palette and a Function1, and on invoke passes
 * them, with the argument cast to DrawScope, to AdventEffects.drawStarburst. FloatPaddingInvoker
 * forwards a matching float trio and offset function to AdventEffects.starburst instead.
 */
package advent.calendar;

public final class FloatBoundsInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.State flag;
    public final float innerRadius;
    public final float outerRadius;
    public final EffectsHolder.RingGlowShaderHolder shader;
    public final float rotation;
    public final AdventPalette palette;
    public final kotlin.jvm.functions.Function1 offset;

    /**
     * innerRadius, outerRadius and rotation are all floats, so only their position checks their
     * order at a call site.
     */
    public FloatBoundsInvoker(androidx.compose.runtime.State flag, float innerRadius, float outerRadius, EffectsHolder.RingGlowShaderHolder shader, float rotation, AdventPalette palette, kotlin.jvm.functions.Function1 offset) {
        this.flag = flag;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.shader = shader;
        this.rotation = rotation;
        this.palette = palette;
        this.offset = offset;
    }

    @Override public final Object invoke(Object scope) {
        return AdventEffects.drawStarburst(this.flag, this.innerRadius, this.outerRadius, this.shader, this.rotation, this.palette, this.offset, (androidx.compose.ui.graphics.drawscope.DrawScope) scope);
    }
}
