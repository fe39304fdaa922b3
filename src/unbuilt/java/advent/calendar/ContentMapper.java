/*
 * A content-draw callback that captures a DayKeysPlaceholder and a State. It passes both to
 * AdventCalendarScreenKt.drawBurstClipFor with each ContentDrawScope it receives.
 */
package advent.calendar;

public final class ContentMapper implements kotlin.jvm.functions.Function1 {
    public final DayKeysPlaceholder textMeasurer;
    /**
     * The State object itself is stored and passed on, not a value read from it at construction.
     */
    public final androidx.compose.runtime.State todayBadge;

    public ContentMapper(DayKeysPlaceholder dayKeysPlaceholder, androidx.compose.runtime.State badgeState) {
        this.textMeasurer = dayKeysPlaceholder;
        this.todayBadge = badgeState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both captured values go first, then the androidx.compose.ui.graphics.drawscope.ContentDrawScope argument; other types throw
        // ClassCastException.
        return AdventCalendarScreenKt.drawBurstClipFor(this.textMeasurer, this.todayBadge, (androidx.compose.ui.graphics.drawscope.ContentDrawScope) obj);
    }
}
