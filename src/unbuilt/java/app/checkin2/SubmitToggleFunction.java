/*
 * Forwards a String and a Boolean to CheckInScreenSingletonsKt.onSubmitToggle and returns its
 * result.
 */
package app.checkin2;

public final class SubmitToggleFunction implements fw.Function2 {
    @Override
    public final Object invoke(final Object p0, final Object p1) {
        return CheckInScreenSingletonsKt.onSubmitToggle((String) p0, (Boolean) p1);
    }
}
