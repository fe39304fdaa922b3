package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import java.util.HashMap;

public final class AdventMapBinaryForwarder implements kotlin.jvm.functions.Function2 {
    public final HashMap map;

    public AdventMapBinaryForwarder(HashMap map) {
        this.map = map;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Holds the map itself, not a copy. The first argument must be Integer and the second
        // androidx.compose.ui.layout.LayoutCoordinates.
        return AdventCalendarActivity.bindMap(this.map, (Integer) p0, (androidx.compose.ui.layout.LayoutCoordinates) p1);
    }
}
