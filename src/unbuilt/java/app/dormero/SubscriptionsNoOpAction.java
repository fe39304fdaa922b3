/*
 * Stateless zero-argument callback that returns whatever DormeroSubscriptionsScreenKt.noOpEntry
 * returns, on every invoke.
 */
package app.dormero;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsNoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.noOpEntry();
    }
}
