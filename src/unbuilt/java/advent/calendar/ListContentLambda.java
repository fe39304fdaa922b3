/*
 * A two-argument callback that forwards a captured List and two MutableState objects, then the
 * Composer and Integer arguments, to AdventReturnTomorrowKt.reminderEditorContentEntry.
 */
package advent.calendar;

import java.util.List;

public final class ListContentLambda implements kotlin.jvm.functions.Function2 {
    public final List $items;
    public final androidx.compose.runtime.MutableState $onItemClick$delegate;
    public final androidx.compose.runtime.MutableState $onItemLongClick$delegate;

    /**
     * The first state becomes $onItemClick$delegate and the second $onItemLongClick$delegate. The
     * List reference is stored as given.
     */
    public ListContentLambda(List list, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState state2) {
        this.$items = list;
        this.$onItemClick$delegate = state;
        this.$onItemLongClick$delegate = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AdventReturnTomorrowKt.reminderEditorContentEntry(this.$items, this.$onItemClick$delegate, this.$onItemLongClick$delegate, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
