package advent.calendar;

public final class FourArgInvoker implements fw.q_2 {
    public FourArgInvoker() {}
    /**
     * Holds no state; all four arguments come from the caller and are cast here.
     */
    @Override public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        return AdventWidgetGallerySingletons.items((h0.c_2) scope, (Integer) index, (a1.l_2) composer, (Integer) changed);
    }
}
