/*
 * Builds composable lambdas for the pieces of a premium screen: four panels that each show one
 * localized line of text, an icon, and a pricing panel that renders the premium screen with fixed
 * sample offers. Each lambda is created once in a static field with composableLambdaInstance and
 * wraps a private function that receives the Composer and the change bits. Every private function
 * has the same shape: decide whether it may skip, start a trace if tracing is active, emit its
 * content, end the trace, or else skip to the group end. Getters hand the shared instances to
 * callers.
 */
package app.onboarding;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.velmerel.managers.HostDialogController;
import com.velmerel.managers.HostDialogControllerKt;
import com.velmerel.view.onboarding.premiumscreen.PremiumScreensKt;

import app.billing.PaywallState;
import app.billing.PriceInfo;
import app.billing.ProductOffer;

import app.res.DrawableIds;
import app.res.StringIds;

import ui.components.InfoText;

import androidx.compose.ui.unit.DpKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.material3.IconKt;

public final class OnboardingPremiumComposables {

	public static final OnboardingPremiumComposables INSTANCE = new OnboardingPremiumComposables();

	/**
	 * Each instance is created once when the class loads, with a fixed key matching its trace key.
	 * The lambda casts the untyped arguments back to Composer and Integer before it calls the
	 * private function.
	 */
	private static Function2 firstPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			1908034229,
			false,
			(Function2) (holder, changed) -> premiumPanelOne((Composer) holder, (Integer) changed)
	);

	private static Function2 secondPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			1132938678,
			false,
			(Function2) (holder, changed) -> premiumPanelTwo((Composer) holder, (Integer) changed)
	);

	private static Function2 thirdPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			357843127,
			false,
			(Function2) (holder, changed) -> premiumPanelThree((Composer) holder, (Integer) changed)
	);

	private static Function2 fourthPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			-417252424,
			false,
			(Function2) (holder, changed) -> premiumPanelFour((Composer) holder, (Integer) changed)
	);

	private static Function2 iconPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			-881544124,
			false,
			(Function2) (holder, changed) -> premiumIcon((Composer) holder, (Integer) changed)
	);

	/**
	 * Wraps the pricing panel the same way as the other instances. No getter for it is shown in
	 * this class.
	 */
	private static Function2 pricingPremiumPanel = ComposableLambdaKt.composableLambdaInstance(
			-1320917759,
			false,
			(Function2) (holder, changed) -> pricingPanel((Composer) holder, (Integer) changed)
	);

	private OnboardingPremiumComposables()
	{
	}

	/**
	 * Emits the drawable from DrawableIds.premiumIcon and returns Unit so that it fits the
	 * Function2 shape.
	 */
	private static final Unit premiumIcon(Composer holder, int changed)
    {
		// Low bits of changed equal to 2 mean the caller reports no change, so the composer may
		// skip. When it does, the else branch moves past this group instead of emitting anything.
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt
						.traceEventStart(
								-881544124,
								changed,
								-1,
								"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-881544124.<anonymous> (OnboardingVocabularyPremiumScreen.kt:315)"
						);
			}
			// Loads the drawable as a painter and passes it to b, together with the text "Icon"
			// and a modifier built by r from a 24 dp value.
			IconKt
					.b(
							androidx.compose.ui.res.PainterResources_androidKt
									.painterResource(
											DrawableIds.premiumIcon,
											holder,
											0
									),
							"Icon",
							SizeKt
									.r(
											Modifier.Companion,
											DpKt.getDp(24)
									),
							0L,
											holder,
							432,
											8
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			// Skipping still has to advance the composer past this group so that later groups line
			// up with their stored slots.
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Shows the second panel's localized string as one InfoText line, leaving every other argument
	 * at the values this class uses for all four text panels.
	 */
	private static final Unit premiumPanelTwo(Composer holder, int changed)
    {
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt
						.traceEventStart(
								1132938678,
								changed,
								-1,
								"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$1132938678.<anonymous> (OnboardingVocabularyPremiumScreen.kt:215)"
						);
			}
			InfoText
					.Line(
							StringResources_androidKt
									.stringResource(
											StringIds.premiumPanelTwoText,
											holder,
											0
									),
							0,
							0L,
							null,
							0L,
							holder,
							0,
							30
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Shows the first panel's localized string, built the same way as the other text panels.
	 */
	private static final Unit premiumPanelOne(Composer holder, int changed)
    {
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt
						.traceEventStart(
								1908034229,
								changed,
								-1,
								"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$1908034229.<anonymous> (OnboardingVocabularyPremiumScreen.kt:211)"
						);
			}
			InfoText
					.Line(
							StringResources_androidKt
									.stringResource(
											StringIds.premiumPanelOneText,
											holder,
											0
									),
							0,
							0L,
							null,
							0L,
							holder,
							0,
							30
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Shows the third panel's localized string, built the same way as the other text panels.
	 */
	private static final Unit premiumPanelThree(Composer holder, int changed)
    {
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt
						.traceEventStart(
								357843127,
								changed,
								-1,
								"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$357843127.<anonymous> (OnboardingVocabularyPremiumScreen.kt:219)"
						);
			}
			InfoText
					.Line(
							StringResources_androidKt
									.stringResource(
											StringIds.premiumPanelThreeText,
											holder,
											0
									),
							0,
							0L,
							null,
							0L,
							holder,
							0,
							30
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Renders the premium screen with a fixed PaywallState, a remembered dialog controller and
	 * five remembered click handlers that do nothing.
	 */
	private static final Unit pricingPanel(Composer holder, int changed)
    {
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventStart(
					-1320917759,
					changed,
					-1,
					"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-1320917759.<anonymous> (OnboardingVocabularyPremiumScreen.kt:350)"
				);
			}
			// Sample prices shown with no-op callbacks
			PaywallState productList = new PaywallState(
					new ProductOffer(3, null, null, "$19.99", null, "19990000", 22, null),
					null,
					null,
					new PriceInfo(null, null, "\u20ac59.99", 3, null),
					null,
					null,
					null,
					false,
					false,
					502,
					null
			);
			// Gets a dialog controller from the composition, so the same controller is returned on
			// each recomposition.
			HostDialogController hostDialogController = HostDialogControllerKt
				.rememberHostDialogController(
				holder,
				0
					);

			// On first composition the slot holds the composer's Empty marker, so a lambda is
			// created and stored. Later recompositions read back that same lambda, which keeps its
			// identity stable for PremiumScreen.
			Object monthlyClick = holder.rememberedValue();
			Composer.Companion composerCompanion = Composer.Companion;
			if (monthlyClick == composerCompanion.getEmpty())
			{
				monthlyClick = (Function0) () -> onMonthlyClick();
				holder.updateRememberedValue(monthlyClick);
			}
			Function0 onMonthly = (Function0) monthlyClick;

			// The five remembered reads take consecutive slots in this fixed order. Reordering
			// them, or skipping one on some passes, would hand stored lambdas to the wrong
			// handler.
			Object yearlyClick = holder.rememberedValue();
			if (yearlyClick == composerCompanion.getEmpty())
			{
				yearlyClick = (Function0) () -> onYearlyClick();
				holder.updateRememberedValue(yearlyClick);
			}
			Function0 onYearly = (Function0) yearlyClick;

			Object restoreClick = holder.rememberedValue();
			if (restoreClick == composerCompanion.getEmpty())
			{
				restoreClick = (Function0) () -> onRestoreClick();
				holder.updateRememberedValue(restoreClick);
			}
			Function0 onRestore = (Function0) restoreClick;

			Object termsClick = holder.rememberedValue();
			if (termsClick == composerCompanion.getEmpty())
			{
				termsClick = (Function0) () -> onTermsClick();
				holder.updateRememberedValue(termsClick);
			}
			Function0 onTerms = (Function0) termsClick;

			// This value is cast to Function0 only where it is passed to PremiumScreen below.
			Object privacyClick = holder.rememberedValue();
			if (privacyClick == composerCompanion.getEmpty())
			{
				privacyClick = (Function0) () -> onPrivacyClick();
				holder.updateRememberedValue(privacyClick);
			}

			// Handlers go in as monthly, yearly, restore, terms, then privacy, matching the order
			// of PremiumScreen's parameters.
			PremiumScreensKt
					.PremiumScreen(
							productList,
							hostDialogController,
								onMonthly,
											onYearly,
								onRestore,
										onTerms,
								(Function0) privacyClick,
												holder,
							1797504
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Returns Unit without any other effect. The yearly, restore, terms and privacy handlers below
	 * behave the same way.
	 */
	private static final Unit onMonthlyClick()
    {
		return Unit.INSTANCE;
	}

	private static final Unit onYearlyClick()
    {
		return Unit.INSTANCE;
	}

	private static final Unit onRestoreClick()
    {
		return Unit.INSTANCE;
	}

	private static final Unit onTermsClick()
    {
		return Unit.INSTANCE;
	}

	private static final Unit onPrivacyClick()
    {
		return Unit.INSTANCE;
	}

	/**
	 * Shows the fourth panel's localized string, built the same way as the other text panels.
	 */
	private static final Unit premiumPanelFour(Composer holder, int changed)
    {
		if (holder.shouldExecute((changed & 3) != 2, changed & 1))
        {
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt
						.traceEventStart(
								-417252424,
								changed,
								-1,
								"com.velmerel.view.onboarding.premium.ComposableSingletons$OnboardingVocabularyPremiumScreenKt.lambda$-417252424.<anonymous> (OnboardingVocabularyPremiumScreen.kt:223)"
						);
			}
			InfoText
					.Line(
							StringResources_androidKt
									.stringResource(
											StringIds.premiumPanelFourText,
											holder,
											0
									),
							0,
							0L,
							null,
							0L,
							holder,
							0,
							30
					);
			if (ComposerKt.isTraceInProgress())
            {
				ComposerKt.traceEventEnd();
			}
		}
        else
        {
			holder.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	/**
	 * These getters return the static instances built at class load, so each caller receives the
	 * same object on every call.
	 */
	public final Function2 getFourthPremiumPanel()
	{
		return fourthPremiumPanel;
	}

	public final Function2 getIconPremiumPanel()
	{
		return iconPremiumPanel;
	}

	public final Function2 getSecondPremiumPanel()
	{
		return secondPremiumPanel;
	}

	public final Function2 getFirstPremiumPanel()
	{
		return firstPremiumPanel;
	}

	public final Function2 getThirdPremiumPanel()
	{
		return thirdPremiumPanel;
	}

}
