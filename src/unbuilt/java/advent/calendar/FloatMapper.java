/*
 * A graphics-layer callback that passes a fixed alpha float and the GraphicsLayerScope argument to
 * AdventDayTile.alphaLayer.
 */
package advent.calendar;

public final class FloatMapper implements kotlin.jvm.functions.Function1 {
    public final float alpha;

    public FloatMapper(float f) {
        this.alpha = f;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventDayTile.alphaLayer(this.alpha, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
