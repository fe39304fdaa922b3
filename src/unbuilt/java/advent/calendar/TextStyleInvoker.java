/*
 * Captures ten values for drawing text: a TextLayoutResult, a float alpha, a double, an int line
 * index, a long colour, a String, a TextMeasurer, two TextStyle values and a MutableState. On
 * invoke it passes them, with the argument cast to DrawScope, to
 * AdventVerseEffectsKt.drawVerseText.
 */
package advent.calendar;

public final class TextStyleInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.text.TextLayoutResult layout;
    public final float alpha;
    public final double jitterAmount;
    public final int lineIndex;
    public final long color;
    public final String text;
    /**
     * textStyle holds a TextMeasurer, while leadingIcon and trailingIcon hold TextStyle values;
     * since those two share a type, they can be swapped at a call site without a type error.
     */
    public final androidx.compose.ui.text.TextMeasurer textStyle;
    public final androidx.compose.ui.text.TextStyle leadingIcon;
    public final androidx.compose.ui.text.TextStyle trailingIcon;
    public final androidx.compose.runtime.MutableState progress;

    public TextStyleInvoker(androidx.compose.ui.text.TextLayoutResult layout, float alpha, double jitterAmount, int lineIndex, long color, String text, androidx.compose.ui.text.TextMeasurer textStyle, androidx.compose.ui.text.TextStyle leadingIcon, androidx.compose.ui.text.TextStyle trailingIcon, androidx.compose.runtime.MutableState progress) {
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
        return AdventVerseEffectsKt.drawVerseText(this.layout, this.alpha, this.jitterAmount, this.lineIndex, this.color, this.text, this.textStyle, this.leadingIcon, this.trailingIcon, this.progress, (androidx.compose.ui.graphics.drawscope.DrawScope) scope);
    }
}
