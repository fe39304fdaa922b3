/*
 * A two-argument callback that pairs a Function5 with an index. invoke forwards both, followed by
 * the Composer and Integer arguments, to AdventReturnTomorrowKt.reminderListRow.
 */
package advent.calendar;

public final class IndexedContentLambda implements kotlin.jvm.functions.Function2 {
    public final int $dayIndex;
    public final kotlin.jvm.functions.Function5 $onDismiss;

    public IndexedContentLambda(kotlin.jvm.functions.Function5 onDismiss, int i) {
        this.$onDismiss = onDismiss;
        this.$dayIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument or non-Integer second argument throws ClassCastException.
        return AdventReturnTomorrowKt.reminderListRow(this.$onDismiss, this.$dayIndex, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
