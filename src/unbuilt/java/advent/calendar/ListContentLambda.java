package advent.calendar;

import java.util.List;

public final class ListContentLambda implements fw.o_2 {
    public final List $items;
    public final a1.q1_2 $onItemClick$delegate;
    public final a1.q1_2 $onItemLongClick$delegate;

    /**
     * Both holders share a type, so swapping them at a call site compiles; the first becomes
     * onItemClick.
     */
    public ListContentLambda(List list, a1.q1_2 state, a1.q1_2 state2) {
        this.$items = list;
        this.$onItemClick$delegate = state;
        this.$onItemLongClick$delegate = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AdventReturnTomorrowKt.reminderEditorContentEntry(this.$items, this.$onItemClick$delegate, this.$onItemLongClick$delegate, (a1.l_2) obj, (Integer) obj2);
    }
}
