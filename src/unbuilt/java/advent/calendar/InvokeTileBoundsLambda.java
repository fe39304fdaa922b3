package advent.calendar;

public final class InvokeTileBoundsLambda implements fw.k_2 {
    public final fw.o_2 action;
    public final com.velmerel.advent.AdventTile config;

    public InvokeTileBoundsLambda(fw.o_2 action, com.velmerel.advent.AdventTile config) {
        this.action = action;
        this.config = config;
    }

    @Override
    public final Object invoke(Object p0) {
        // action and config are fixed. Only the k2.s_2 argument changes between calls.
        return AdventCalendarScreenKt.invokeTileBoundsFor(this.action, this.config, (k2.s_2) p0);
    }
}
