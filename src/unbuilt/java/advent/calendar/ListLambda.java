/*
 * Two-argument function that passes its captured list and two AnimatedFloat values, then the
 * Composer and Integer it receives, to AdventReturnTomorrowKt.reminderEditorFieldsEntry.
 */
package advent.calendar;

import java.util.List;

import kotlin.jvm.functions.Function2;
import runtime.AnimatedFloat;
import androidx.compose.runtime.Composer;

public final class ListLambda implements Function2 {
    /**
     * Only the list reference is stored, not a copy, so changes made to the list before a call are
     * seen by that call.
     */
    public final List items;
    public final AnimatedFloat onFirst;
    public final AnimatedFloat onSecond;
    public ListLambda(List items, AnimatedFloat onFirst, AnimatedFloat onSecond) {
        this.items = items;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        return AdventReturnTomorrowKt.reminderEditorFieldsEntry(this.items, this.onFirst, this.onSecond, (Composer)v0, (Integer)v1);
    }
}
