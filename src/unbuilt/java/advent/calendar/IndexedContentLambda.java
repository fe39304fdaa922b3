package advent.calendar;

public final class IndexedContentLambda implements fw.o_2 {
    public final int $dayIndex;
    public final fw.r_2 $onDismiss;

    public IndexedContentLambda(fw.r_2 onDismiss, int i) {
        this.$onDismiss = onDismiss;
        this.$dayIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer; another type throws ClassCastException before
        // forwarding.
        return AdventReturnTomorrowKt.reminderListRow(this.$onDismiss, this.$dayIndex, (a1.l_2) obj, (Integer) obj2);
    }
}
