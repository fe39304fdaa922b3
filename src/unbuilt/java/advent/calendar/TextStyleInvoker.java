package advent.calendar;

/**
 * Captures the layout, style and text for drawVerseText. leadingIcon and trailingIcon share a
 * type, so swapping them still compiles.
 */
public final class TextStyleInvoker implements fw.k_2 {
    public final w2.p0_2 layout;
    public final float alpha;
    public final double jitterAmount;
    public final int lineIndex;
    public final long color;
    public final String text;
    public final w2.r0_2 textStyle;
    public final w2.y0_2 leadingIcon;
    public final w2.y0_2 trailingIcon;
    public final a1.q1_2 progress;

    public TextStyleInvoker(w2.p0_2 layout, float alpha, double jitterAmount, int lineIndex, long color, String text, w2.r0_2 textStyle, w2.y0_2 leadingIcon, w2.y0_2 trailingIcon, a1.q1_2 progress) {
        this.layout = layout;
        this.alpha = alpha;
        this.jitterAmount = jitterAmount;
        this.lineIndex = lineIndex;
        this.color = color;
        this.text = text;
        this.textStyle = textStyle;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.progress = progress;
    }

    @Override public final Object invoke(Object scope) {
        // alpha is a float and jitterAmount a double; keep them in this order.
        return AdventVerseEffectsKt.drawVerseText(this.layout, this.alpha, this.jitterAmount, this.lineIndex, this.color, this.text, this.textStyle, this.leadingIcon, this.trailingIcon, this.progress, (w1.f_2) scope);
    }
}
