/*
 * Zero-argument callback holding one Context. Each invoke passes it to
 * DormeroSubscriptionsScreenKt.launchSpecialEventPremiumEntry and returns that result unchanged.
 */
package app.dormero;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class SpecialEventPremiumLauncher implements Function0 {
    public final Context context;

    public SpecialEventPremiumLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.launchSpecialEventPremiumEntry(this.context);
    }
}
