/*
 * Holds a String and passes it, with the argument cast to SemanticsPropertyReceiver, to
 * AdventVerseEffectsKt.setVerseSemantics.
 */
package advent.calendar;

public final class StringInvoker implements kotlin.jvm.functions.Function1 {
    public final String text;
    public StringInvoker(String text) { this.text = text; }
    @Override public final Object invoke(Object reset) {
        return AdventVerseEffectsKt.setVerseSemantics(this.text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) reset);
    }
}
