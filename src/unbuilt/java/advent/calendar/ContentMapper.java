package advent.calendar;

public final class ContentMapper implements fw.k_2 {
    public final DayKeysPlaceholder textMeasurer;
    public final a1.j4_2 todayBadge;

    public ContentMapper(DayKeysPlaceholder dayKeysPlaceholder, a1.j4_2 badgeState) {
        this.textMeasurer = dayKeysPlaceholder;
        this.todayBadge = badgeState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both captured values go first, then the w1.c_2 argument; other types throw
        // ClassCastException.
        return AdventCalendarScreenKt.drawBurstClipFor(this.textMeasurer, this.todayBadge, (w1.c_2) obj);
    }
}
