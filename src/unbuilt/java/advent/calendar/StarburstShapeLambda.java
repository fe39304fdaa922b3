package advent.calendar;

public final class StarburstShapeLambda implements fw.k_2 {
    public final float scale;

    public StarburstShapeLambda(float scale) {
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object p0) {
        // scale is fixed per instance, and the argument must be a w1.f_2.
        return AdventCalendarScreenKt.starburstShapeFor(this.scale, (w1.f_2) p0);
    }
}
