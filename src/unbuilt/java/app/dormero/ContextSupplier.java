/*
 * Zero-argument callback holding a Context. Every invoke passes it to
 * DormeroSubscriptionsScreenKt.launchSalePremiumDefaultEntry and returns that result.
 */
package app.dormero;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.launchSalePremiumDefaultEntry(this.context);
    }
}
