package advent.calendar;

public final class ColorMapper implements fw.k_2 {
    public final DayKeysPlaceholder textMeasurer;

    public ColorMapper(DayKeysPlaceholder dayKeysPlaceholder) {
        this.textMeasurer = dayKeysPlaceholder;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-w1.f_2 argument throws ClassCastException; the measurer is fixed per instance.
        return AdventCalendarScreenKt.drawGlowLayer(this.textMeasurer, (w1.f_2) obj);
    }
}
