/*
 * Passes a String to CheckInScreenSingletonsKt.onTextEdit and returns the result.
 */
package app.checkin2;

public final class TextEditMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreenSingletonsKt.onTextEdit((String) p0);
    }
}
