/*
 * Builds static composable lambdas for a trial explanation screen, each wrapping one private body
 * function through ComposableLambdaKt. Every body has the same shape: test the changed bits and
 * the composer's skipping flag, open a trace event if tracing is on, emit content and close the
 * trace, or else skip to the group end. purchaseButton assembles a paywall state from literal
 * prices and remembers five do-nothing click callbacks in composer slots, then passes them all to
 * OnboardingNewHowTrialWorksScreen. Only the placeholder and icon lambdas have getters.
 */
package app.animation;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.SizeKt;

import com.velmerel.managers.HostDialogController;
import com.velmerel.managers.SnackbarHostKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.unit.DpKt;

import app.res.DrawableIds;
import theme.AppTheme;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.premium.PaywallUiState;
import app.premium.PriceComparison;
import app.premium.ProductOffer;

import androidx.compose.ui.graphics.Color;

import androidx.compose.material3.IconKt;

import kotlin.jvm.functions.Function2;

/**
 * Holds composable lambdas for the trial screen. Each lambda is built once with a fixed integer
 * key, and that same number is passed to ComposerKt.traceEventStart inside its body. Keep each key unique, and keep
 * it equal in both places.
 */
public final class TrialScreenComposables {

    /**
     * Singleton handle for the two getters; the lambdas themselves are static and shared by every
     * caller.
     */
    public static final TrialScreenComposables INSTANCE = new TrialScreenComposables();

    private TrialScreenComposables() {
    }

    /**
     * Each lambda casts its arguments to Composer and Integer before calling its body, so the
     * values passed in must have those types at run time or the cast throws.
     */
    private static Function2 placeholderComposable = ComposableLambdaKt.composableLambdaInstance(-1717703777, false,
            (Function2) (composer, changed) -> placeholderContent((Composer) composer, (Integer) changed));

    private static Function2 iconComposable = ComposableLambdaKt.composableLambdaInstance(189386494, false,
            (Function2) (composer, changed) -> iconContent((Composer) composer, (Integer) changed));

    /**
     * The progress, spacer and placeholder bodies all make the same call to
     * OnboardingStepsContent; only their keys differ.
     */
    private static Function2 progressComposable = ComposableLambdaKt.composableLambdaInstance(1768553684, false,
            (Function2) (composer, changed) -> progressContent((Composer) composer, (Integer) changed));

    private static Function2 spacerComposable = ComposableLambdaKt.composableLambdaInstance(732766503, false,
            (Function2) (composer, changed) -> spacerContent((Composer) composer, (Integer) changed));

    /**
     * Wraps purchaseButton, which renders the whole trial screen together with its paywall state.
     */
    private static Function2 buttonComposable = ComposableLambdaKt.composableLambdaInstance(1375301406, false,
            (Function2) (composer, changed) -> purchaseButton((Composer) composer, (Integer) changed));

    private static Unit iconContent(Composer composer, int changed) {
        // The body runs unless the first test fails and the composer is skipping; otherwise composer.skipToGroupEnd is called instead. For
        // example, changed = 6 gives 6 & 3 = 2, so the first argument is false; changed = 7 gives
        // 3, so it is true.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // traceEventStart here and traceEventEnd at the end are both guarded by isTraceInProgress. Keep them paired so that one never
            // runs without the other.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(189386494, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$189386494.<anonymous> (OnboardingHowTrialWorksScreen.kt:152)");
            }
            // The painter is read from DrawableIds.trialIcon through painterResource on each pass
            // that runs the body.
            androidx.compose.ui.graphics.painter.Painter painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(
                    DrawableIds.trialIcon, composer,
                    0);
            // Takes the theme's secondary color and passes it, along with 0.5f and the remaining
            // literal arguments, to Color.o. The long result becomes the icon's tint below.
            long secondaryColor = Color.o(
                    AppTheme.INSTANCE.getColors(composer, 6).getSecondaryColor(), 0.5f, 0.0f,
                    0.0f, 0.0f, 14, null);
            // The content description is the literal Icon, and the size modifier is built from 24
            // dp.
            IconKt.b(painter, "Icon", SizeKt.r(
                    androidx.compose.ui.Modifier.Companion, DpKt.getDp(
                            24)),
                    secondaryColor, composer, 432, 0);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            // This branch is taken only when changed & 3 equals 2 and the composer reports
            // skipping, so the group's previous output is kept unchanged.
            composer.skipToGroupEnd();
        }
        // Unit is returned on both paths, as the Function2 wrapper expects.
        return Unit.INSTANCE;
    }

    /**
     * Uses the same guard and trace pairing as iconContent, with its own key.
     */
    private static Unit progressContent(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1768553684, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$1768553684.<anonymous> (OnboardingHowTrialWorksScreen.kt:230)");
            }
            // Every optional argument is passed as 0L or null, so OnboardingStepsContent receives
            // the same inputs on each call.
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The body is identical to progressContent apart from the trace key and label.
     */
    private static Unit placeholderContent(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-1717703777, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$-1717703777.<anonymous> (OnboardingHowTrialWorksScreen.kt:238)");
            }
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Also identical to progressContent except for its trace key; changing one of the three bodies
     * does not change the others.
     */
    private static Unit spacerContent(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(732766503, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$732766503.<anonymous> (OnboardingHowTrialWorksScreen.kt:282)");
            }
            OnboardingHowTrialWorksScreenKt.OnboardingStepsContent(0L, 0L, null, null,
                    null, composer, 0,
                    31);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Renders OnboardingNewHowTrialWorksScreen with a fixed state and inert callbacks, under the
     * same skip and trace guards as the other bodies.
     */
    private static Unit purchaseButton(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1375301406, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingHowTrialWorksScreenKt.lambda$1375301406.<anonymous> (OnboardingHowTrialWorksScreen.kt:808)");
            }
            // The state is rebuilt from literals on every pass that runs the body, since it is not
            // remembered. The offer carries $19.99 and the comparison carries €59.99.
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
            // Obtained from SnackbarHostKt on each pass and handed straight to the screen.
            HostDialogController snackbarHostState = SnackbarHostKt.rememberSnackbarHostState(composer, 0);
            // No-op callbacks, remembered across recompositions
            Composer.Companion companion = Composer.Companion;
            // A new lambda is created only when the stored value equals companion.getEmpty(). After that,
            // the stored instance is reused, so the screen receives the same callback object on
            // every pass.
            Object monthlyCallback = composer.rememberedValue();
            if (monthlyCallback == companion.getEmpty()) {
                monthlyCallback = (Function0) () -> onMonthlyClick();
                composer.updateRememberedValue(monthlyCallback);
            }
            Function0 onMonthlyClick = (Function0) monthlyCallback;
            // Slots are matched by the order of the rememberedValue calls, so the five reads must
            // keep this sequence. Moving or removing one would hand a stored lambda to the wrong
            // callback.
            Object yearlyCallback = composer.rememberedValue();
            if (yearlyCallback == companion.getEmpty()) {
                yearlyCallback = (Function0) () -> onYearlyClick();
                composer.updateRememberedValue(yearlyCallback);
            }
            Function0 onYearlyClick = (Function0) yearlyCallback;
            Object restoreCallback = composer.rememberedValue();
            if (restoreCallback == companion.getEmpty()) {
                restoreCallback = (Function0) () -> onRestoreClick();
                composer.updateRememberedValue(restoreCallback);
            }
            Function0 onRestoreClick = (Function0) restoreCallback;
            Object termsCallback = composer.rememberedValue();
            if (termsCallback == companion.getEmpty()) {
                termsCallback = (Function0) () -> onTermsClick();
                composer.updateRememberedValue(termsCallback);
            }
            Function0 onTermsClick = (Function0) termsCallback;
            Object privacyCallback = composer.rememberedValue();
            if (privacyCallback == companion.getEmpty()) {
                privacyCallback = (Function0) () -> onPrivacyClick();
                composer.updateRememberedValue(privacyCallback);
            }
            Function0 onPrivacyClick = (Function0) privacyCallback;
            // The five callbacks go in as monthly, yearly, restore, terms and privacy. Swapping
            // two would wire the wrong handler, even though each one currently does nothing.
            OnboardingHowTrialWorksScreenKt.OnboardingNewHowTrialWorksScreen(uiState, snackbarHostState, onMonthlyClick,
                    onYearlyClick, onRestoreClick, onTermsClick, onPrivacyClick,
                    composer, 1797504);
            // Closes the event opened at the top of the body when tracing is on.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each click handler below only returns Unit, so tapping any of the buttons has no effect.
     */
    private static Unit onMonthlyClick() {
        return Unit.INSTANCE;
    }

    private static Unit onYearlyClick() {
        return Unit.INSTANCE;
    }

    private static Unit onRestoreClick() {
        return Unit.INSTANCE;
    }

    private static Unit onTermsClick() {
        return Unit.INSTANCE;
    }

    private static Unit onPrivacyClick() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the shared static lambda, which is the same object on every call.
     */
    public final Function2 getPlaceholderComposable() {
        return placeholderComposable;
    }

    /**
     * Works like getPlaceholderComposable, but for the icon body.
     */
    public final Function2 getIconComposable() {
        return iconComposable;
    }
}
