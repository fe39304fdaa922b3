package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The onboarding configuration as stored or bundled (onboarding/onboarding.json): its
 * [onboardingScreens]. `filterScreens()` gives the screens worth showing.
 */
@Keep
@Serializable
data class OnboardingJson(
    val onboardingScreens: OnboardingScreens = OnboardingScreens.getDefault(),
)

/** The screens of the onboarding configuration, in the order they are shown. */
@Keep
@Serializable
data class OnboardingScreens(
    val screens: List<Screen> = emptyList(),
) {
    companion object {
        /** A configuration without screens. */
        @JvmStatic
        fun getDefault(): OnboardingScreens = OnboardingScreens()
    }
}
