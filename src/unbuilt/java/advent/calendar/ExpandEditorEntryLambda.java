/*
 * No-argument action calling AdventReturnTomorrowKt.expandEditorEntry with two MutableState
 * holders in fixed order, first then second. The holders are shared by reference with whoever
 * built this object.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ExpandEditorEntryLambda implements Function0 {
    public final androidx.compose.runtime.MutableState first;
    public final androidx.compose.runtime.MutableState second;

    public ExpandEditorEntryLambda(androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.expandEditorEntry(this.first, this.second);
    }
}
