/*
 * One-argument function that passes its captured Animatable and a GraphicsLayerScope argument to
 * AdventDayScreenKt.applyFadeSlide and returns that method's result.
 */
package advent.calendar;

import androidx.compose.animation.core.Animatable;
import kotlin.jvm.functions.Function1;

public final class BrushMapper implements Function1 {
    public final Animatable brush;
    public BrushMapper(Animatable brush) {
        this.brush = brush;
    }
    @Override
    public Object invoke(Object obj0) {
        return AdventDayScreenKt.applyFadeSlide(this.brush, (androidx.compose.ui.graphics.GraphicsLayerScope)obj0);
    }
}
