/*
 * A stateless semantics callback that casts its argument to SemanticsPropertyReceiver and passes
 * it to AdventCalendarActivity.applySemantics.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

public final class ResultMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AdventCalendarActivity.applySemantics((androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj);
    }
}
