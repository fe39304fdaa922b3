package advent.calendar;

public final class StarburstShapeLambda implements kotlin.jvm.functions.Function1 {
    public final float scale;

    public StarburstShapeLambda(float scale) {
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object p0) {
        // scale is fixed per instance, and the argument must be an androidx.compose.ui.graphics.drawscope.DrawScope.
        return AdventCalendarScreenKt.starburstShapeFor(this.scale, (androidx.compose.ui.graphics.drawscope.DrawScope) p0);
    }
}
