/*
 * Forwards a String and a CheckInDraft to CheckInScreenSingletonsKt.onDraftDismiss. Mismatched
 * argument types throw ClassCastException.
 */
package app.checkin2;

public final class DraftDismissFunction implements fw.Function2 {
    @Override
    public final Object invoke(final Object p0, final Object p1) {
        return CheckInScreenSingletonsKt.onDraftDismiss((String) p0, (app.checkin2.CheckInDraft) p1);
    }
}
