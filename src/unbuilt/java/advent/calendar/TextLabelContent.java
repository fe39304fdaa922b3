package advent.calendar;

public final class TextLabelContent implements fw.p_2 {
    public final String $text;
    public final a1.q1_2 $toggle;
    public final w2.r0_2 $value;
    public final w2.y0_2 $variant;
    public final i3.d_2 $weight;
    public final float $hyphens;
    public final double $linebreak;
    public final int $maxLines;
    public final long $overflow;
    public final DayKeysPlaceholder $topBar;

    /**
     * Constructor order differs from field order; the call below follows the constructor, passing
     * the float, double, int and long in that order.
     */
    public TextLabelContent(String str, w2.y0_2 variant, i3.d_2 weight, float f, double d, int i, long j, w2.r0_2 value, DayKeysPlaceholder dayKeysPlaceholder, a1.q1_2 state) {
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
        // Three arguments are cast; any other types throw ClassCastException.
        return AdventVerseEffectsKt.verseTextLayout(this.$text, this.$variant, this.$weight, this.$hyphens, this.$linebreak, this.$maxLines, this.$overflow, this.$value, this.$topBar, this.$toggle, (f0.d_2) obj, (a1.l_2) obj2, (Integer) obj3);
    }
}
