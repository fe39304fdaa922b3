/*
 * Stateless one-argument function returning ElapsedSecondsLoop.seconds for its argument cast to
 * Long.
 */
package advent.calendar;

public final class LongSupplierInvoker implements kotlin.jvm.functions.Function1 {
    public LongSupplierInvoker() {}
    @Override public final Object invoke(Object value) {
        return ElapsedSecondsLoop.seconds((Long) value);
    }
}
