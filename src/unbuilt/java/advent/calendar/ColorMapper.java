package advent.calendar;

public final class ColorMapper implements kotlin.jvm.functions.Function1 {
    public final DayKeysPlaceholder textMeasurer;

    public ColorMapper(DayKeysPlaceholder dayKeysPlaceholder) {
        this.textMeasurer = dayKeysPlaceholder;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-androidx.compose.ui.graphics.drawscope.DrawScope argument throws ClassCastException; the measurer is fixed per instance.
        return AdventCalendarScreenKt.drawGlowLayer(this.textMeasurer, (androidx.compose.ui.graphics.drawscope.DrawScope) obj);
    }
}
