/*
 * Forwards a String and a Boolean to CheckInScreenSingletonsKt.onChipsToggle and returns its
 * result.
 */
package app.checkin2;

public final class ChipsToggleFunction implements fw.Function2 {
    @Override
    public final Object invoke(final Object p0, final Object p1) {
        return CheckInScreenSingletonsKt.onChipsToggle((String) p0, (Boolean) p1);
    }
}
