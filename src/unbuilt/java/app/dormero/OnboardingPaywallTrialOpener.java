/*
 * Zero-argument callback capturing a Context. Each invoke hands it to
 * DormeroSubscriptionsScreenKt.openOnboardingPaywallTrialEntry and returns what that call returns.
 */
package app.dormero;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class OnboardingPaywallTrialOpener implements Function0 {
    public final Context context;

    public OnboardingPaywallTrialOpener(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.openOnboardingPaywallTrialEntry(this.context);
    }
}
