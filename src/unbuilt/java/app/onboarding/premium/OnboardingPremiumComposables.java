/*
 * Provides two composable lambdas for the premium onboarding screen, each created once and cached.
 * One draws a 24 dp premium icon. The other renders PaywallScreen with a fixed PaywallState, a
 * remembered carousel state and five click handlers. Each body first asks the composer whether it
 * must run and otherwise skips; while tracing is active, it wraps its work in start and end trace
 * events.
 */
package app.onboarding.premium;

import androidx.compose.foundation.layout.j0_2;

import billing.ComparisonPrice;
import billing.PaywallState;
import billing.ProductPrice;

import com.velmerel.managers.CarouselState;
import com.velmerel.managers.CarouselStateKt;

import compose.ComposableFunction2;

import core.Unit;

import graphics.ImageResolver;

import kotlin.jvm.functions.Function0;

import material.IconButtonHelper;

import paywall.PaywallComposables;

import res.TextResources;

import runtime.ComposeTracingKt;
import runtime.Composer;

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
        // The low two bits of ldChanged are compared with 2 and passed to nc.o along with bit 0.
        // When nc.o returns false, the else branch calls nc.M() and nothing is drawn.
        if (nc.o((ldChanged & 3) != 2, ldChanged & 1)) {
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventStart(-1320917759, ldChanged, -1, "com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-1320917759.<anonymous> (OnboardingVocabularyPremiumScreen.kt:415)");
            }
            // Every price and field here is a constant, so the screen always shows the same values
            // and none are taken from billing.
            PaywallState state = new PaywallState(new ProductPrice(3, null, null, "$19.99", null, "19990000", 22, null), null, null, new ComparisonPrice(null, null, "\u20ac59.99", 3, null), null, null, null, false, false, 502, null);
            CarouselState carouselState = CarouselStateKt.rememberCarouselState(nc, 0);
            Composer.a_2 companion = Composer.a;
            // Each handler follows one pattern: read with nc.C(), and only when the result equals
            // companion.a() create the lambda and store it with nc.t(). Keep the five blocks in
            // this order, since each relies on C() returning what the same block stored on an
            // earlier pass.
            Object cachedOnContinue = nc.C();
            if (cachedOnContinue == companion.a()) {
                cachedOnContinue = (Function0) () -> onContinueClick();
                nc.t(cachedOnContinue);
            }
            Object cachedOnRestore = nc.C();
            if (cachedOnRestore == companion.a()) {
                cachedOnRestore = (Function0) () -> onRestoreClick();
                nc.t(cachedOnRestore);
            }
            Object cachedOnTerms = nc.C();
            if (cachedOnTerms == companion.a()) {
                cachedOnTerms = (Function0) () -> onTermsClick();
                nc.t(cachedOnTerms);
            }
            Object cachedOnPrivacy = nc.C();
            if (cachedOnPrivacy == companion.a()) {
                cachedOnPrivacy = (Function0) () -> onPrivacyClick();
                nc.t(cachedOnPrivacy);
            }
            Object cachedOnClose = nc.C();
            if (cachedOnClose == companion.a()) {
                cachedOnClose = (Function0) () -> onCloseClick();
                nc.t(cachedOnClose);
            }
            // The cached objects are cast back to Function0 because C() returns Object.
            PaywallComposables.PaywallScreen(state, carouselState, (Function0)cachedOnContinue, (Function0)cachedOnRestore, (Function0)cachedOnTerms, (Function0)cachedOnPrivacy, (Function0)cachedOnClose, false, nc, 1797504, 128);
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventEnd();
            }
        } else {
            nc.M();
        }
        return Unit.a;
    }

    /**
     * This handler and the four below have no side effect and only return Unit.a.
     */
    private static final Unit onContinueClick() {
        return Unit.a;
    }

    private static final Unit onRestoreClick() {
        return Unit.a;
    }

    private static final Unit onTermsClick() {
        return Unit.a;
    }

    private static final Unit onPrivacyClick() {
        return Unit.a;
    }

    private static final Unit onCloseClick() {
        return Unit.a;
    }

    private static final Unit premiumIcon(Composer nc, int ldChanged) {
        if (nc.o((ldChanged & 3) != 2, ldChanged & 1)) {
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventStart(-881544124, ldChanged, -1, "com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-881544124.<anonymous> (OnboardingVocabularyPremiumScreen.kt:322)");
            }
            // Loads TextResources.premiumIcon as a painter and draws it with content description
            // "Icon", inside a modifier sized by DpUnit.dp(24).
            IconButtonHelper.Icon(ImageResolver.painterResource(TextResources.premiumIcon, nc, 0), "Icon", j0_2.r(androidx.compose.ui.d_2.a_5, DpUnit.dp(24)), 0L, nc, 432, 8);
            if (ComposeTracingKt.isTraceInProgress()) {
                ComposeTracingKt.traceEventEnd();
            }
        } else {
            nc.M();
        }
        return Unit.a;
    }

    /**
     * Only the icon lambda has a getter; premiumScreenLambda is used only inside this class.
     */
    public final ComposableFunction2 getIconLambda() {
        return iconLambda;
    }
}
