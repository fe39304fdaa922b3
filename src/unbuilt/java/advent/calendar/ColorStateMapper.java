/*
 * A graphics-layer callback that passes its captured Animatable and the GraphicsLayerScope
 * argument to AdventDayScreenKt.applyAlpha. Other argument types throw ClassCastException.
 */
package advent.calendar;

public final class ColorStateMapper implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.animation.core.Animatable $this_unaryMinus;

    public ColorStateMapper(androidx.compose.animation.core.Animatable animatable) {
        this.$this_unaryMinus = animatable;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventDayScreenKt.applyAlpha(this.$this_unaryMinus, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
