/*
 * Casts its argument to Integer and returns CheckInScreens.negatePublic of it.
 */
package app.checkin2;

public final class NegateMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreens.negatePublic((Integer) p0);
    }
}
