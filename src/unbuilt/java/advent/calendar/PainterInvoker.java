/*
 * Captures nine values (an EffectsHolder.WarmGradeEffectBuilder, an AdventScene, five floats, a
 * long and a palette). For each GraphicsLayerScope passed to invoke, it calls
 * AdventSceneViewKt.applySceneBlur with all of them plus that scope.
 */
package advent.calendar;

public final class PainterInvoker implements kotlin.jvm.functions.Function1 {
    public final EffectsHolder.WarmGradeEffectBuilder painter;
    /**
     * colorFilter is typed as a com.velmerel.advent.AdventScene and painter as an
     * EffectsHolder.WarmGradeEffectBuilder; go by these types, not the names, when supplying
     * values.
     */
    public final com.velmerel.advent.AdventScene colorFilter;
    public final float alpha;
    public final long color;
    public final float offsetX;
    public final float offsetY;
    public final float size;
    public final AdventPalette palette;
    public final float rotation;

    public PainterInvoker(EffectsHolder.WarmGradeEffectBuilder painter, com.velmerel.advent.AdventScene colorFilter, float alpha, long color, float offsetX, float offsetY, float size, AdventPalette palette, float rotation) {
        this.painter = painter;
        this.colorFilter = colorFilter;
        this.alpha = alpha;
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        this.palette = palette;
        this.rotation = rotation;
    }

    @Override public final Object invoke(Object graphicsLayer) {
        return AdventSceneViewKt.applySceneBlur(this.painter, this.colorFilter, this.alpha, this.color, this.offsetX, this.offsetY, this.size, this.palette, this.rotation, (androidx.compose.ui.graphics.GraphicsLayerScope) graphicsLayer);
    }
}
