/*
 * Captures two lists, a flag, a count and a mapper, and renders through
 * CheckInScreens.multipleOptionsFlow when called with an f0.OptionScope, a Composer and an
 * Integer.
 */
package app.checkin2;

import java.util.List;

public final class ThreeArgListFunction implements fw.Function3 {
    public final List items;
    public final List extras;
    public final boolean flag;
    public final int count;
    public final fw.Function1 mapper;

    public ThreeArgListFunction(List items, List extras, boolean flag, int count, fw.Function1 mapper) {
        this.items = items;
        this.extras = extras;
        this.flag = flag;
        this.count = count;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The captured values go in constructor order, then the three call arguments. A call
        // argument of the wrong type throws ClassCastException.
        return CheckInScreens.multipleOptionsFlow(this.items, this.extras, this.flag, this.count, this.mapper,
                (f0.OptionScope) p0, (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
