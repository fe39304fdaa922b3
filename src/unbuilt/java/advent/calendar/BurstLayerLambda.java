package advent.calendar;

public final class BurstLayerLambda implements fw.k_2 {
    public final a1.j4_2 first;
    public final a1.j4_2 second;

    public BurstLayerLambda(a1.j4_2 first, a1.j4_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an androidx.compose.ui.graphics.c_2. first and second keep their
        // order.
        return AdventCalendarScreenKt.buildBurstLayer(this.first, this.second, (androidx.compose.ui.graphics.c_2) p0);
    }
}
