/*
 * Forwards a String and a CheckInDraft to CheckInScreenSingletonsKt.onDraftChange. Mismatched
 * argument types throw ClassCastException.
 */
package app.checkin2;

public final class DraftChangeFunction implements fw.Function2 {
    @Override
    public final Object invoke(final Object p0, final Object p1) {
        return CheckInScreenSingletonsKt.onDraftChange((String) p0, (CheckInDraft) p1);
    }
}
