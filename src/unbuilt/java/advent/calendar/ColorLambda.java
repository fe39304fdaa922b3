/*
 * One-argument function that hands its captured AnimationFlag and a GraphicsLayerScope argument to
 * TimeZoneKt.invokeTileWrapper and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;
import runtime.AnimationFlag;

public final class ColorLambda implements Function1 {
    public final AnimationFlag paint;
    public ColorLambda(AnimationFlag paint) {
        this.paint = paint;
    }
    @Override
    public Object invoke(Object obj0) {
        return TimeZoneKt.invokeTileWrapper(this.paint, (androidx.compose.ui.graphics.GraphicsLayerScope)obj0);
    }
}
