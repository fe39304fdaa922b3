/*
 * A content-draw callback that forwards a captured AdventDayItem, DayKeysPlaceholder and radius,
 * then the ContentDrawScope argument, to AdventDayTile.drawOverlay.
 */
package advent.calendar;

import com.velmerel.advent.AdventDayItem;

public final class SizedMapper implements kotlin.jvm.functions.Function1 {
    public final AdventDayItem $day;
    public final float $radius;
    public final DayKeysPlaceholder $textMeasurer;

    /**
     * The radius is the last constructor parameter and is passed third, just before the scope.
     */
    public SizedMapper(AdventDayItem adventDayItem, DayKeysPlaceholder dayKeysPlaceholder, float f) {
        this.$day = adventDayItem;
        this.$textMeasurer = dayKeysPlaceholder;
        this.$radius = f;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventDayTile.drawOverlay(this.$day, this.$textMeasurer, this.$radius, (androidx.compose.ui.graphics.drawscope.ContentDrawScope) obj);
    }
}
