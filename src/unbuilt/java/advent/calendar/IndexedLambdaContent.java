package advent.calendar;

public final class IndexedLambdaContent implements fw.o_2 {
    public final int $dayIndex;
    public final fw.r_2 $onDismiss;

    public IndexedLambdaContent(fw.r_2 onDismiss, int i) {
        this.$onDismiss = onDismiss;
        this.$dayIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Same shape as IndexedContentLambda, but forwards to reminderListRowCompose instead of
        // reminderListRow.
        return AdventReturnTomorrowKt.reminderListRowCompose(this.$onDismiss, this.$dayIndex, (a1.l_2) obj, (Integer) obj2);
    }
}
