/*
 * A two-argument callback that pairs a Function0 with an index. It forwards both, then the
 * Composer and Integer arguments, to AdventReturnTomorrowKt.reminderEditorSheetEntry.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class IndexedSupplier implements kotlin.jvm.functions.Function2 {
    public final int $index;
    public final Function0 $content;

    public IndexedSupplier(Function0 function0, int i) {
        this.$content = function0;
        this.$index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AdventReturnTomorrowKt.reminderEditorSheetEntry(this.$content, this.$index, (androidx.compose.runtime.Composer) obj, (Integer) obj2);
    }
}
