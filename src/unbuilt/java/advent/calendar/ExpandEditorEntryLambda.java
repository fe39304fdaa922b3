package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ExpandEditorEntryLambda implements Function0 {
    public final a1.q1_2 first;
    public final a1.q1_2 second;

    public ExpandEditorEntryLambda(a1.q1_2 first, a1.q1_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Both trackers pass in construction order, so swapping them changes which one
        // expandEditorEntry gets first.
        return AdventReturnTomorrowKt.expandEditorEntry(this.first, this.second);
    }
}
