package advent.calendar;

import com.velmerel.advent.AdventTile;

public final class TomorrowDoorEntryLambda implements kotlin.jvm.functions.Function2 {
    public final AdventTile context;
    public final int index;

    public TomorrowDoorEntryLambda(AdventTile context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // context and index are fixed. The two arguments must be androidx.compose.runtime.Composer and Integer, or a cast
        // throws.
        return AdventReturnTomorrowKt.tomorrowDoorEntry(this.context, this.index, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
