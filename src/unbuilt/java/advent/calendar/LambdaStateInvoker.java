/*
 * Holds one Function0 and, when invoked with a Composer and Integer flags, passes all three to
 * AdventCalendarScreenKt.buildCloseButtonFor and returns the result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class LambdaStateInvoker implements kotlin.jvm.functions.Function2 {
    public final Function0 onClose;
    public LambdaStateInvoker(Function0 onClose) { this.onClose = onClose; }
    @Override public final Object invoke(Object composer, Object flags) {
        return AdventCalendarScreenKt.buildCloseButtonFor(this.onClose, (androidx.compose.runtime.Composer) composer, (Integer) flags);
    }
}
