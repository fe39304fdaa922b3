/*
 * Renders one onboarding header screen with a title, an icon, a Lottie animation and a visible
 * button, with the subtitle left empty. A tap on the button first logs an analytics event and then
 * calls `onContinue`.
 */
package app.learning

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.DrawableIds
import app.res.RawIds
import app.res.StringIds
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.velmerel.managers.Analytics as AnalyticsManager

@Composable
fun OnboardingPersonalizationHeaderSecondaryScreen(onContinue: () -> Unit) {
    OnboardingHeader(
        title = stringResource(StringIds.onboarding_personalization_secondary_title),
        subtitle = "",
        icon = DrawableIds.onboarding_personalization_secondary_icon,
        animation = LottieCompositionSpec.RawRes(RawIds.onboarding_personalization_secondary_animation),
        buttonText = stringResource(StringIds.onboarding_personalization_secondary_button),
        showButton = true,
        onClick = { onContinueTapped(onContinue) }
    )
}

/**
 * The event is tracked before `onContinue` runs, so it is recorded whatever the callback does.
 */
private fun onContinueTapped(onContinue: () -> Unit) {
    AnalyticsManager.trackEvent("Onboarding Start Section Third Screen - Continue Tapped")
    onContinue()
}
