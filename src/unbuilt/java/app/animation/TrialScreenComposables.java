package app.animation;

import a1.l_2;

import androidx.compose.foundation.layout.t_2;

import com.velmerel.managers.HostDialogController;
import com.velmerel.managers.SnackbarHostKt;

import i1.d_2;

import i3.h_2;

import app.res.DrawableIds;
import app.theme.AppTheme;

import jv.n0_2;

import kotlin.jvm.functions.Function0;

import app.premium.PaywallUiState;
import app.premium.PriceComparison;
import app.premium.ProductOffer;

import u1.t1_2;

import x0.r0_2;

import yv.o_2;

/**
 * Holds composable lambdas for the trial screen. Each lambda is built once with a fixed integer
 * key, and that same number is passed to a1.o_2.R inside its body. Keep each key unique, and keep
 * it equal in both places.
 */
public final class TrialScreenComposables {

    public static final TrialScreenComposables INSTANCE = new TrialScreenComposables();

    private TrialScreenComposables() {
    }

    /**
     * Each key must stay distinct from the other four in this class.
     */
    private static o_2 placeholderComposable = d_2.c(-1717703777, false,
            (o_2) (composer, changed) -> placeholderContent((l_2) composer, (Integer) changed));

    private static o_2 iconComposable = d_2.c(189386494, false,
            (o_2) (composer, changed) -> iconContent((l_2) composer, (Integer) changed));

    private static o_2 progressComposable = d_2.c(1768553684, false,
            (o_2) (composer, changed) -> progressContent((l_2) composer, (Integer) changed));

    private static o_2 spacerComposable = d_2.c(732766503, false,
            (o_2) (composer, changed) -> spacerContent((l_2) composer, (Integer) changed));

    private static o_2 buttonComposable = d_2.c(1375301406, false,
            (o_2) (composer, changed) -> purchaseButton((l_2) composer, (Integer) changed));

    private static n0_2 iconContent(l_2 composer, int changed) {
        // The body runs only when composer.p accepts; otherwise composer.N is called instead. For
        // example, changed = 6 gives 6 & 3 = 2, so the first argument is false; changed = 7 gives
        // 3, so it is true.
        if (composer.p((changed & 3) != 2, changed & 1)) {
            // R here and Q at the end are both guarded by J. Keep them paired so that one never
            // runs without the other.
            if (a1.o_2.J()) {
                a1.o_2.R(189386494, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$189386494.<anonymous> (OnboardingHowTrialWorksScreen.kt:152)");
            }
            z1.d_2 painter = r2.d_2.c(
                    DrawableIds.trialIcon, composer,
                    0);
            // The icon tint is derived from the theme's secondary color with 0.5f as the first
            // adjusted argument.
            long secondaryColor = t1_2.o(
                    AppTheme.INSTANCE.getColors(composer, 6).getSecondaryColor(), 0.5f, 0.0f,
                    0.0f, 0.0f, 14, null);
            r0_2.b(painter, "Icon", t_2.r(
                    androidx.compose.ui.d_2.a_5, h_2.m(
                            24)),
                    secondaryColor, composer, 432, 0);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static n0_2 progressContent(l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(1768553684, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$1768553684.<anonymous> (OnboardingHowTrialWorksScreen.kt:230)");
            }
            // This call has the same arguments as placeholderContent and spacerContent, so the
            // three lambdas differ only by key.
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static n0_2 placeholderContent(l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(-1717703777, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$-1717703777.<anonymous> (OnboardingHowTrialWorksScreen.kt:238)");
            }
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static n0_2 spacerContent(l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(732766503, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$732766503.<anonymous> (OnboardingHowTrialWorksScreen.kt:282)");
            }
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static n0_2 purchaseButton(l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(1375301406, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$1375301406.<anonymous> (OnboardingHowTrialWorksScreen.kt:808)");
            }
            // The offer and comparison hold literal prices. Nothing is loaded, so this state
            // renders identically every time.
            PaywallUiState uiState = new PaywallUiState(
                    new ProductOffer(
                            3, null,
                            null, "$19.99", null, "19990000", 22,
                            null),
                    null, null,
                    new PriceComparison(null, null, "€59.99", 3,
                            null),
                    null, null, null,
                    false, false,
                    502, null);
            HostDialogController snackbarHostState = SnackbarHostKt.rememberSnackbarHostState(composer, 0);
            // No-op callbacks, remembered across recompositions
            l_2.a_2 companion = l_2.a;
            // A new lambda is created only when the stored value equals companion.a(). After that,
            // the stored instance is reused, so the screen receives the same callback object on
            // every pass.
            Object monthlyCallback = composer.D();
            if (monthlyCallback == companion.a()) {
                monthlyCallback = (Function0) () -> onMonthlyClick();
                composer.u(monthlyCallback);
            }
            Function0 onMonthlyClick = (Function0) monthlyCallback;
            Object yearlyCallback = composer.D();
            if (yearlyCallback == companion.a()) {
                yearlyCallback = (Function0) () -> onYearlyClick();
                composer.u(yearlyCallback);
            }
            Function0 onYearlyClick = (Function0) yearlyCallback;
            Object restoreCallback = composer.D();
            if (restoreCallback == companion.a()) {
                restoreCallback = (Function0) () -> onRestoreClick();
                composer.u(restoreCallback);
            }
            Function0 onRestoreClick = (Function0) restoreCallback;
            Object termsCallback = composer.D();
            if (termsCallback == companion.a()) {
                termsCallback = (Function0) () -> onTermsClick();
                composer.u(termsCallback);
            }
            Function0 onTermsClick = (Function0) termsCallback;
            Object privacyCallback = composer.D();
            if (privacyCallback == companion.a()) {
                privacyCallback = (Function0) () -> onPrivacyClick();
                composer.u(privacyCallback);
            }
            Function0 onPrivacyClick = (Function0) privacyCallback;
            // The callbacks are passed in the same order they were remembered above: monthly,
            // yearly, restore, terms, privacy.
            OnboardingHowTrialWorksScreenKt.OnboardingNewHowTrialWorksScreen(uiState, snackbarHostState, onMonthlyClick,
                    onYearlyClick, onRestoreClick, onTermsClick, onPrivacyClick,
                    composer, 1797504);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    /**
     * These handlers do nothing, so every button on this instance is inert.
     */
    private static n0_2 onMonthlyClick() {
        return n0_2.a;
    }

    private static n0_2 onYearlyClick() {
        return n0_2.a;
    }

    private static n0_2 onRestoreClick() {
        return n0_2.a;
    }

    private static n0_2 onTermsClick() {
        return n0_2.a;
    }

    private static n0_2 onPrivacyClick() {
        return n0_2.a;
    }

    public final o_2 getPlaceholderComposable() {
        return placeholderComposable;
    }

    public final o_2 getIconComposable() {
        return iconComposable;
    }
}
