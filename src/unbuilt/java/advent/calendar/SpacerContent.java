/*
 * A two-argument callback that captures text, a baseline float, a long anchor, an int length, a
 * double offset, a modifier and two ints. It forwards them, with the Composer and Integer it
 * receives, to AdventVerseEffectsKt.verseTextEffect.
 */
package advent.calendar;

public final class SpacerContent implements kotlin.jvm.functions.Function2 {
    public final int $$default;
    public final int $$changed;
    public final float $baseline;
    public final long $anchor;
    public final double $centerOffset;
    public final androidx.compose.ui.Modifier $modifier;
    public final String $text;
    public final int $length;

    /**
     * The two trailing ints go to $$changed then $$default, and invoke passes them in that order.
     */
    public SpacerContent(String str, float f, long j, int i, double d, androidx.compose.ui.Modifier modifier, int i2, int i3) {
        this.$text = str;
        this.$baseline = f;
        this.$anchor = j;
        this.$length = i;
        this.$centerOffset = d;
        this.$modifier = modifier;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AdventVerseEffectsKt.verseTextEffect(this.$text, this.$baseline, this.$anchor, this.$length, this.$centerOffset, this.$modifier, this.$$changed, this.$$default, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
