/*
 * Casts its argument to Integer and returns CheckInScreens.identityPublic of it.
 */
package app.checkin2;

public final class IdentityMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreens.identityPublic((Integer) p0);
    }
}
