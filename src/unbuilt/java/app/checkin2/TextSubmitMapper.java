/*
 * Passes a String to CheckInScreenSingletonsKt.onTextSubmit and returns the result.
 */
package app.checkin2;

public final class TextSubmitMapper implements fw.Function1 {
    @Override
    public final Object invoke(Object p0) {
        return CheckInScreenSingletonsKt.onTextSubmit((String) p0);
    }
}
