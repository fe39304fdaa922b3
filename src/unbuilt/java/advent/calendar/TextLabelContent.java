/*
 * A three-argument callback that captures text, a TextStyle, a Density, a float, a double, an int,
 * a long, a TextMeasurer, a DayKeysPlaceholder and a MutableState. It forwards them, then the
 * BoxWithConstraintsScope, Composer and Integer arguments, to
 * AdventVerseEffectsKt.verseTextLayout.
 */
package advent.calendar;

public final class TextLabelContent implements kotlin.jvm.functions.Function3 {
    public final String $text;
    public final androidx.compose.runtime.MutableState $toggle;
    public final androidx.compose.ui.text.TextMeasurer $value;
    public final androidx.compose.ui.text.TextStyle $variant;
    public final androidx.compose.ui.unit.Density $weight;
    public final float $hyphens;
    public final double $linebreak;
    public final int $maxLines;
    public final long $overflow;
    public final DayKeysPlaceholder $topBar;

    /**
     * Parameter order differs from the field declarations. invoke passes values in this
     * constructor order, so the TextMeasurer, DayKeysPlaceholder and MutableState follow the
     * numeric values.
     */
    public TextLabelContent(String str, androidx.compose.ui.text.TextStyle variant, androidx.compose.ui.unit.Density weight, float f, double d, int i, long j, androidx.compose.ui.text.TextMeasurer value, DayKeysPlaceholder dayKeysPlaceholder, androidx.compose.runtime.MutableState state) {
        this.$text = str;
        this.$variant = variant;
        this.$weight = weight;
        this.$hyphens = f;
        this.$linebreak = d;
        this.$maxLines = i;
        this.$overflow = j;
        this.$value = value;
        this.$topBar = dayKeysPlaceholder;
        this.$toggle = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The three arguments must be a BoxWithConstraintsScope, a Composer and an Integer, or the
        // casts throw ClassCastException.
        return AdventVerseEffectsKt.verseTextLayout(this.$text, this.$variant, this.$weight, this.$hyphens, this.$linebreak, this.$maxLines, this.$overflow, this.$value, this.$topBar, this.$toggle, (androidx.compose.foundation.layout.BoxWithConstraintsScope) obj, (androidx.compose.runtime.Composer) obj2, (Integer) obj3);
    }
}
