/*
 * Stateless no-argument function whose every call returns the result of
 * AdventReturnTomorrowKt.noOp.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class EmptyBlockProvider implements Function0 {
    public EmptyBlockProvider() {
    }
    @Override
    public Object invoke() {
        return AdventReturnTomorrowKt.noOp();
    }
}
