/*
 * Composable content that keeps one DormeroOnboardingPaywallActivity. When invoked, it passes that
 * activity, then the arguments cast to Composer and Integer, to the static
 * DormeroOnboardingPaywallActivity.paywallScreenEntry and returns its result.
 */
package app.dormero;

import com.velmerel.view.dormero.DormeroOnboardingPaywallActivity;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class OnboardingPaywallScreenContent implements Function2 {
    public final DormeroOnboardingPaywallActivity activity;

    public OnboardingPaywallScreenContent(DormeroOnboardingPaywallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroOnboardingPaywallActivity.paywallScreenEntry(this.activity, (Composer) composer, (Integer) changed);
    }
}
