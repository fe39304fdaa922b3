/*
 * Function0 whose invoke() returns OnboardingScreens.getDefault(), calling it anew each time with
 * nothing cached.
 */
package app.model.misc;

import com.velmerel.model.OnboardingScreens;

import kotlin.jvm.functions.Function0;

public final class OnboardingScreensSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return OnboardingScreens.getDefault();
    }
}
