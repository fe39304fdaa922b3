/*
 * Zero-argument callback holding a Context. On every invoke the Context goes to
 * DormeroSubscriptionsScreenKt.openOnboardingPaywallEntry, whose result is returned unchanged.
 */
package app.dormero;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class OnboardingPaywallOpener implements Function0 {
    public final Context context;

    public OnboardingPaywallOpener(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.openOnboardingPaywallEntry(this.context);
    }
}
