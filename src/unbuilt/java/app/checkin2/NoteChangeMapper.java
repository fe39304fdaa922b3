/*
 * Passes a String to CheckInScreenSingletonsKt.onNoteChange and returns the result.
 */
package app.checkin2;

public final class NoteChangeMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreenSingletonsKt.onNoteChange((String) p0);
    }
}
