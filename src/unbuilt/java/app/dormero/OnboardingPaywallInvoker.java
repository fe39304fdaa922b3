/*
 * Two-argument composable content bound to one DormeroOnboardingPaywallActivity. Each invoke casts
 * the Composer and the Integer changed flags, then calls the activity class's static
 * paywallContentEntry with the stored activity as the first argument.
 */
package app.dormero;

import com.velmerel.view.dormero.DormeroOnboardingPaywallActivity;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class OnboardingPaywallInvoker implements Function2 {
    public final DormeroOnboardingPaywallActivity activity;

    public OnboardingPaywallInvoker(DormeroOnboardingPaywallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroOnboardingPaywallActivity.paywallContentEntry(this.activity, (Composer) composer, (Integer) changed);
    }
}
