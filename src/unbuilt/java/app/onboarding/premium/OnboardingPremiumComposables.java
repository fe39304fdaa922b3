/*
 * Provides two composable lambdas for the premium onboarding screen, each created once and cached.
 * One draws a 24 dp premium icon. The other renders PaywallScreen with a fixed PaywallState, a
 * remembered carousel state and five click handlers. Each body first asks the composer whether it
 * must run and otherwise skips; while tracing is active, it wraps its work in start and end trace
 * events.
 */
package app.onboarding.premium;

import androidx.compose.foundation.layout.SizeKt;

import billing.ComparisonPrice;
import billing.PaywallState;
import billing.ProductPrice;

import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.carousel.CarouselStateKt;

import compose.ComposableFunction2;

import kotlin.Unit;

import graphics.ImageResolver;

import kotlin.jvm.functions.Function0;

import material.IconButtonHelper;

import paywall.PaywallComposables;

import res.TextResources;

import runtime.ComposeTracingKt;
import androidx.compose.runtime.Composer;

import ui.ComposableCache;

import unit.DpUnit;

public final class OnboardingPremiumComposables {
    public static final OnboardingPremiumComposables INSTANCE = new OnboardingPremiumComposables();
    /**
     * Each lambda gets a fixed key that also appears in its trace event and forwards to the
     * matching private body, so a key must change in both places together.
     */
    private static ComposableFunction2 iconLambda = ComposableCache.composableLambdaInstance(-881544124, false,
            (ComposableFunction2) (composer, changed) -> iconLambdaBody((Composer) composer, (Integer) changed));
    private static ComposableFunction2 premiumScreenLambda = ComposableCache.composableLambdaInstance(-1320917759, false,
            (ComposableFunction2) (composer, changed) -> premiumScreenLambdaBody((Composer) composer, (Integer) changed));

    public static Unit iconLambdaBody(Composer nc, int ldChanged) {
        return premiumIcon(nc, ldChanged);
    }

    public static Unit premiumScreenLambdaBody(Composer nc, int ldChanged) {
        return premiumScreen(nc, ldChanged);
    }

    private static final Unit premiumScreen(Composer nc, int ldChanged) {
        // The low two bits of ldChanged are compared with 2; when they equal 2 and nc is skipping,
        // the else branch calls nc.skipToGroupEnd() and nothing is drawn.
        if ((ldChanged & 3) != 2 || !nc.getSkipping()) {
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventStart(-1320917759, ldChanged, -1, "com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-1320917759.<anonymous> (OnboardingVocabularyPremiumScreen.kt:415)");
            }
            // Every price and field here is a constant, so the screen always shows the same values
            // and none are taken from billing.
            PaywallState state = new PaywallState(new ProductPrice(3, null, null, "$19.99", null, "19990000", 22, null), null, null, new ComparisonPrice(null, null, "\u20ac59.99", 3, null), null, null, null, false, false, 502, null);
            CarouselState carouselState = CarouselStateKt.rememberCarouselState(nc, 0);
            Composer.Companion companion = Composer.Companion;
            // Each handler follows one pattern: read with nc.rememberedValue(), and only when the result equals
            // companion.getEmpty() create the lambda and store it with nc.updateRememberedValue(). Keep the five blocks in
            // this order, since each relies on rememberedValue() returning what the same block stored on an
            // earlier pass.
            Object cachedOnContinue = nc.rememberedValue();
            if (cachedOnContinue == companion.getEmpty()) {
                cachedOnContinue = (Function0) () -> onContinueClick();
                nc.updateRememberedValue(cachedOnContinue);
            }
            Object cachedOnRestore = nc.rememberedValue();
            if (cachedOnRestore == companion.getEmpty()) {
                cachedOnRestore = (Function0) () -> onRestoreClick();
                nc.updateRememberedValue(cachedOnRestore);
            }
            Object cachedOnTerms = nc.rememberedValue();
            if (cachedOnTerms == companion.getEmpty()) {
                cachedOnTerms = (Function0) () -> onTermsClick();
                nc.updateRememberedValue(cachedOnTerms);
            }
            Object cachedOnPrivacy = nc.rememberedValue();
            if (cachedOnPrivacy == companion.getEmpty()) {
                cachedOnPrivacy = (Function0) () -> onPrivacyClick();
                nc.updateRememberedValue(cachedOnPrivacy);
            }
            Object cachedOnClose = nc.rememberedValue();
            if (cachedOnClose == companion.getEmpty()) {
                cachedOnClose = (Function0) () -> onCloseClick();
                nc.updateRememberedValue(cachedOnClose);
            }
            // The cached objects are cast back to Function0 because rememberedValue() returns Object.
            PaywallComposables.PaywallScreen(state, carouselState, (Function0)cachedOnContinue, (Function0)cachedOnRestore, (Function0)cachedOnTerms, (Function0)cachedOnPrivacy, (Function0)cachedOnClose, false, nc, 1797504, 128);
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventEnd();
            }
        } else {
            nc.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * This handler and the four below have no side effect and only return Unit.INSTANCE.
     */
    private static final Unit onContinueClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onRestoreClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onTermsClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onPrivacyClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onCloseClick() {
        return Unit.INSTANCE;
    }

    private static final Unit premiumIcon(Composer nc, int ldChanged) {
        if ((ldChanged & 3) != 2 || !nc.getSkipping()) {
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventStart(-881544124, ldChanged, -1, "com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-881544124.<anonymous> (OnboardingVocabularyPremiumScreen.kt:322)");
            }
            // Loads TextResources.premiumIcon as a painter and draws it with content description
            // "Icon", inside a modifier sized by DpUnit.dp(24).
            IconButtonHelper.Icon(ImageResolver.painterResource(TextResources.premiumIcon, nc, 0), "Icon", SizeKt.r(androidx.compose.ui.Modifier.Companion, DpUnit.dp(24)), 0L, nc, 432, 8);
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventEnd();
            }
        } else {
            nc.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Only the icon lambda has a getter; premiumScreenLambda is used only inside this class.
     */
    public final ComposableFunction2 getIconLambda() {
        return iconLambda;
    }
}
