/*
 * A two-argument callback that pairs a Function5 with an index. invoke forwards both, then the
 * Composer and Integer arguments, to AdventReturnTomorrowKt.reminderListRowCompose.
 */
package advent.calendar;

public final class IndexedLambdaContent implements kotlin.jvm.functions.Function2 {
    public final int $dayIndex;
    public final kotlin.jvm.functions.Function5 $onDismiss;

    public IndexedLambdaContent(kotlin.jvm.functions.Function5 onDismiss, int i) {
        this.$onDismiss = onDismiss;
        this.$dayIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Function5 goes first and the index second, matching the constructor.
        return AdventReturnTomorrowKt.reminderListRowCompose(this.$onDismiss, this.$dayIndex, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
