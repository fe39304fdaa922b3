/*
 * Stateless zero-argument callback that returns the result of
 * DormeroSubscriptionsScreenKt.doNothingEntry on each invoke.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsEmptyAction implements Function0 {
    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.doNothingEntry();
    }
}
