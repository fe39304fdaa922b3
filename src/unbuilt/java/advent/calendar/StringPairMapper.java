/*
 * A semantics callback that passes two captured strings, then the SemanticsPropertyReceiver
 * argument, to AdventCalendarScreenKt.semanticsLabelFor.
 */
package advent.calendar;

public final class StringPairMapper implements kotlin.jvm.functions.Function1 {
    public final String $dayLockedDesc;
    public final String $dayNowDesc;

    /**
     * The first string becomes $dayLockedDesc and the second $dayNowDesc. Both are passed on in
     * that order.
     */
    public StringPairMapper(String str, String str2) {
        this.$dayLockedDesc = str;
        this.$dayNowDesc = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventCalendarScreenKt.semanticsLabelFor(this.$dayLockedDesc, this.$dayNowDesc, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj);
    }
}
