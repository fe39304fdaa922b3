package advent.calendar;

public final class LongSupplierInvoker implements fw.k_2 {
    public LongSupplierInvoker() {}
    @Override public final Object invoke(Object value) {
        // Holds no state; arguments that are not Long fail the cast with ClassCastException.
        return ElapsedSecondsLoop.seconds((Long) value);
    }
}
