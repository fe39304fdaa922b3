package app.model.misc

import com.velmerel.model.OnboardingJson
import com.velmerel.model.Screen
import onboarding.ScreenType

/** The [Screen]s worth showing — drops unknown screens and dynamic-info screens without an image. */
fun OnboardingJson.filterScreens(): List<Screen> = onboardingScreens.screens.filter { screen ->
    when (screen.screenType) {
        ScreenType.unknown -> false
        // Drops these screens when the image is blank or missing; null content also counts as
        // missing.
        ScreenType.dynamicInfoImageText, ScreenType.dynamicInfoTextImage -> screen.content?.image?.isNotBlank() == true
        else -> true
    }
}
