package advent.calendar;

/**
 * Keeps onTap and passes it with each argument to tapHandlerFor.
 */
public final class ArgAdapterFunction implements fw.k_2 {
    public final fw.k_2 onTap;

    public ArgAdapterFunction(fw.k_2 function1) {
        this.onTap = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-k2.s_2 argument throws ClassCastException here.
        return AdventCalendarScreenKt.tapHandlerFor(this.onTap, (k2.s_2) obj);
    }
}
