/*
 * Text-layout callback that hands each TextLayoutResult to AdventMainBarKt.onTextLayout along with
 * one held MutableFloatState, so every layout result reaches the same float holder.
 */
package advent.calendar;

public final class TextLayoutLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.MutableFloatState state;

    public TextLayoutLambda(androidx.compose.runtime.MutableFloatState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an androidx.compose.ui.text.TextLayoutResult, or the cast throws.
        return AdventMainBarKt.onTextLayout(this.state, (androidx.compose.ui.text.TextLayoutResult) p0);
    }
}
