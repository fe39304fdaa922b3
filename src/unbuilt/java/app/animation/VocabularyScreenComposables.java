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
import app.premium.ProductOffer;

import u1.t1_2;

import x0.r0_2;

import yv.o_2;

/**
 * Holds composable lambdas for the vocabulary trial screen. Each one is keyed by a fixed integer
 * that reappears in its a1.o_2.R call, so the two must stay equal.
 */
public final class VocabularyScreenComposables {

    public static final VocabularyScreenComposables INSTANCE = new VocabularyScreenComposables();

    private VocabularyScreenComposables() {}

    /**
     * The key must stay distinct from the button lambda's key below.
     */
    private static o_2 iconComposable = d_2.c(1227390758, false,
            (o_2) (composer, changed) -> iconContent((l_2) composer, (Integer) changed));

    private static o_2 buttonComposable = d_2.c(-313461541, false,
            (o_2) (composer, changed) -> buttonContent((l_2) composer, (Integer) changed));

    private static n0_2 iconContent(l_2 composer, int changed) {
        // The body runs only when composer.p accepts; otherwise composer.N is called. For example,
        // changed = 2 gives a false first argument, while changed = 3 gives true.
        if (composer.p((changed & 3) != 2, changed & 1)) {
            // R and the closing Q share the J guard and must stay paired.
            if (a1.o_2.J()) {
                a1.o_2.R(1227390758, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingVocabularyAnimatedHtwScreenKt.lambda$1227390758.<anonymous> (OnboardingVocabularyAnimatedHtwScreen.kt:116)");
            }
            z1.d_2 painter = r2.d_2.c(
                    DrawableIds.trialIcon, composer,
                    0);
            // The tint is the theme's secondary color with 0.5f as the first adjusted argument,
            // matching the trial screen icon.
            long secondaryColor = t1_2.o(
                    AppTheme.INSTANCE.getColors(composer, 6).getSecondaryColor(),
                    0.5f, 0.0f,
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

    private static n0_2 buttonContent(l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(-313461541, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingVocabularyAnimatedHtwScreenKt.lambda$-313461541.<anonymous> (OnboardingVocabularyAnimatedHtwScreen.kt:311)");
            }
            // This uses the same literal offer as the trial screen but carries no PriceComparison,
            // so no reference price is shown.
            PaywallUiState uiState = new PaywallUiState(
                    new ProductOffer(
                            3, null,
                            null, "$19.99", null, "19990000", 22,
                            null),
                    null, null,
                    null, null, null, null,
                    false, false,
                    510, null);
            HostDialogController snackbarHostState = SnackbarHostKt.rememberSnackbarHostState(composer, 0);
            // No-op callbacks, remembered across recompositions
            l_2.a_2 companion = l_2.a;
            // Each callback is built only on the first pass, when the stored value equals
            // companion.a(). Later passes reuse the stored lambda, which keeps it stable for the
            // screen.
            Object primaryCallback = composer.D();
            if (primaryCallback == companion.a()) {
                primaryCallback = (Function0) () -> onPrimaryClick();
                composer.u(primaryCallback);
            }
            Function0 onPrimaryClick = (Function0) primaryCallback;
            Object secondaryCallback = composer.D();
            if (secondaryCallback == companion.a()) {
                secondaryCallback = (Function0) () -> onSecondaryClick();
                composer.u(secondaryCallback);
            }
            Function0 onSecondaryClick = (Function0) secondaryCallback;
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
            // The order is primary, secondary, restore, terms, privacy, matching the remembered
            // slots above.
            OnboardingVocabularyAnimatedHtwScreenKt.OnboardingVocabularyAnimatedHtwScreen(uiState, snackbarHostState,
                    onPrimaryClick, onSecondaryClick, onRestoreClick,
                    onTermsClick, onPrivacyClick,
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
     * These handlers do nothing, so every button here is inert.
     */
    private static n0_2 onPrimaryClick() {
        return n0_2.a;
    }

    private static n0_2 onSecondaryClick() {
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

    public final o_2 getIconComposable() {
        return iconComposable;
    }
}
