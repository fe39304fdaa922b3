/*
 * One-argument function that passes its captured Animatable and a GraphicsLayerScope argument to
 * AdventDayScreenKt.applyEnter and returns that method's result.
 */
package advent.calendar;

import androidx.compose.animation.core.Animatable;
import kotlin.jvm.functions.Function1;

public final class ColorRefMapper implements Function1 {
    public final Animatable brush;
    public ColorRefMapper(Animatable brush) {
        this.brush = brush;
    }
    @Override
    public Object invoke(Object obj0) {
        return AdventDayScreenKt.applyEnter(this.brush, (androidx.compose.ui.graphics.GraphicsLayerScope)obj0);
    }
}
