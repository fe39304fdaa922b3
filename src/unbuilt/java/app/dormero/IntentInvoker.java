/*
 * Stateless one-argument callback that casts its argument to Intent and passes it to
 * DormeroSubscriptionsScreenKt.configureIntentEntry.
 */
package app.dormero;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class IntentInvoker implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return DormeroSubscriptionsScreenKt.configureIntentEntry((Intent) value);
    }
}
