/*
 * Passes a String to CheckInScreenSingletonsKt.onTextChange and returns the result.
 */
package app.checkin2;

public final class TextChangeMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreenSingletonsKt.onTextChange((String) p0);
    }
}
