/*
 * Builds static composable lambdas for a vocabulary trial screen: one draws a tinted icon and one
 * renders OnboardingVocabularyAnimatedHtwScreen. Both bodies check the changed bits and the
 * composer's skipping flag, open and close a trace event when tracing is on, and otherwise skip to
 * the group end. The screen body builds a paywall state from literal values and five remembered
 * do-nothing callbacks. Only the icon lambda has a getter.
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
import app.premium.ProductOffer;

import androidx.compose.ui.graphics.Color;

import androidx.compose.material3.IconKt;

import kotlin.jvm.functions.Function2;

/**
 * Holds composable lambdas for the vocabulary trial screen. Each one is keyed by a fixed integer
 * that reappears in its ComposerKt.traceEventStart call, so the two must stay equal.
 */
public final class VocabularyScreenComposables {

    /**
     * The single instance used to reach getIconComposable; the lambdas themselves are static.
     */
    public static final VocabularyScreenComposables INSTANCE = new VocabularyScreenComposables();

    private VocabularyScreenComposables() {}

    /**
     * The value passed in must be an Integer to match the cast, or the lambda throws at run time.
     */
    private static Function2 iconComposable = ComposableLambdaKt.composableLambdaInstance(1227390758, false,
            (Function2) (composer, changed) -> iconContent((Composer) composer, (Integer) changed));

    /**
     * Wraps buttonContent, which renders the full screen rather than a single button.
     */
    private static Function2 buttonComposable = ComposableLambdaKt.composableLambdaInstance(-313461541, false,
            (Function2) (composer, changed) -> buttonContent((Composer) composer, (Integer) changed));

    private static Unit iconContent(Composer composer, int changed) {
        // The body runs unless the first test fails and the composer is skipping; otherwise composer.skipToGroupEnd is called. For example,
        // changed = 2 gives a false first argument, while changed = 3 gives true.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // traceEventStart and the closing traceEventEnd share the isTraceInProgress guard and must stay paired.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1227390758, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingVocabularyAnimatedHtwScreenKt.lambda$1227390758.<anonymous> (OnboardingVocabularyAnimatedHtwScreen.kt:116)");
            }
            // Uses the same resource, theme color and 24 dp size as the trial icon body, so both
            // screens show a matching icon.
            androidx.compose.ui.graphics.painter.Painter painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(
                    DrawableIds.trialIcon, composer,
                    0);
            // The secondary theme color is passed, along with 0.5f and the other literal
            // arguments, to Color.o. The long result tints the icon.
            long secondaryColor = Color.o(
                    AppTheme.INSTANCE.getColors(composer, 6).getSecondaryColor(),
                    0.5f, 0.0f,
                    0.0f, 0.0f, 14, null);
            IconKt.b(painter, "Icon", SizeKt.r(
                    androidx.compose.ui.Modifier.Companion, DpKt.getDp(
                            24)),
                    secondaryColor, composer, 432, 0);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            // Reached only when changed & 3 is 2 and the composer is skipping, which leaves this
            // group's prior output in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same skip and trace guards as iconContent, keyed by its own integer.
     */
    private static Unit buttonContent(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-313461541, changed, -1,
                        "com.velmerel.view.onboarding.premium.trial.ComposableSingletons$OnboardingVocabularyAnimatedHtwScreenKt.lambda$-313461541.<anonymous> (OnboardingVocabularyAnimatedHtwScreen.kt:311)");
            }
            // Unlike the trial screen state, the comparison slot here is null and the trailing
            // number differs; the offer still carries $19.99. The state is built anew on each pass
            // because it is not remembered.
            PaywallUiState uiState = new PaywallUiState(
                    new ProductOffer(
                            3, null,
                            null, "$19.99", null, "19990000", 22,
                            null),
                    null, null,
                    null, null, null, null,
                    false, false,
                    510, null);
            // Fetched on each pass and passed straight to the screen.
            HostDialogController snackbarHostState = SnackbarHostKt.rememberSnackbarHostState(composer, 0);
            // No-op callbacks, remembered across recompositions
            Composer.Companion companion = Composer.Companion;
            // Each callback is built only on the first pass, when the stored value equals
            // companion.getEmpty(). Later passes reuse the stored lambda, which keeps it stable for the
            // screen.
            Object primaryCallback = composer.rememberedValue();
            if (primaryCallback == companion.getEmpty()) {
                primaryCallback = (Function0) () -> onPrimaryClick();
                composer.updateRememberedValue(primaryCallback);
            }
            Function0 onPrimaryClick = (Function0) primaryCallback;
            // rememberedValue returns slots in call order, so these five reads must stay in this
            // sequence. Reordering them would give a stored lambda to the wrong parameter.
            Object secondaryCallback = composer.rememberedValue();
            if (secondaryCallback == companion.getEmpty()) {
                secondaryCallback = (Function0) () -> onSecondaryClick();
                composer.updateRememberedValue(secondaryCallback);
            }
            Function0 onSecondaryClick = (Function0) secondaryCallback;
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
            // Arguments follow the order primary, secondary, restore, terms and privacy; keep that
            // order aligned with the screen's parameters.
            OnboardingVocabularyAnimatedHtwScreenKt.OnboardingVocabularyAnimatedHtwScreen(uiState, snackbarHostState,
                    onPrimaryClick, onSecondaryClick, onRestoreClick,
                    onTermsClick, onPrivacyClick,
                    composer, 1797504);
            // Closing the trace here, after the screen call, keeps the event spanning all of the
            // content emitted.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each handler only returns Unit, so every callback handed to the screen has no effect.
     */
    private static Unit onPrimaryClick() {
        return Unit.INSTANCE;
    }

    private static Unit onSecondaryClick() {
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
     * Returns the same static lambda on every call.
     */
    public final Function2 getIconComposable() {
        return iconComposable;
    }
}
