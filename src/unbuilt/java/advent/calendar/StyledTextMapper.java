/*
 * A draw callback that captures a TextMeasurer, text, a TextStyle, a LabelStyle, an AdventDayItem,
 * a DayKeysPlaceholder, an AnimationFrame, an alpha, a visibility State and a size. It forwards
 * all ten, then the DrawScope argument, to AdventDayTile.dayLabel.
 */
package advent.calendar;

import com.velmerel.advent.AdventDayItem;

public final class StyledTextMapper implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.text.TextMeasurer $fontSize;
    public final String $text;
    public final DayKeysPlaceholder $textMeasurer;
    public final LabelStyle $shape;
    /**
     * A boxed Float that the constructor does not check, so it may hold null.
     */
    public final Float $alpha;
    public final AnimationFrame $frame;
    public final androidx.compose.ui.text.TextStyle $textDecoration;
    public final androidx.compose.runtime.State $visibleState;
    public final AdventDayItem $day;
    public final float $textSize;

    /**
     * Parameters arrive in a different order from the field declarations. invoke passes them in
     * this constructor order, with the boxed Float alpha eighth and the primitive float size
     * tenth.
     */
    public StyledTextMapper(androidx.compose.ui.text.TextMeasurer fontSize, String str, androidx.compose.ui.text.TextStyle textDecoration, LabelStyle labelStyle, AdventDayItem adventDayItem, DayKeysPlaceholder dayKeysPlaceholder, AnimationFrame animationFrame, Float f2, androidx.compose.runtime.State visibleState, float f) {
        this.$fontSize = fontSize;
        this.$text = str;
        this.$textDecoration = textDecoration;
        this.$shape = labelStyle;
        this.$day = adventDayItem;
        this.$textMeasurer = dayKeysPlaceholder;
        this.$frame = animationFrame;
        this.$alpha = f2;
        this.$visibleState = visibleState;
        this.$textSize = f;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-DrawScope argument throws ClassCastException.
        return AdventDayTile.dayLabel(this.$fontSize, this.$text, this.$textDecoration, this.$shape, this.$day, this.$textMeasurer, this.$frame, this.$alpha, this.$visibleState, this.$textSize, (androidx.compose.ui.graphics.drawscope.DrawScope) obj);
    }
}
