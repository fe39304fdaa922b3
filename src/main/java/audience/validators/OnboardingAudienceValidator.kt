/*
 * Matches on whether the app has been opened before. onboarding true wants a returning user, false
 * wants a first-time user, and null accepts anyone.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest

class OnboardingAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager
) : AudienceValidator {

    override val key: String = "OnboardingAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        val onboarding = abTest.onboarding ?: return true
        // When isFirstTimeApp is true, the right side is false, so onboarding false matches a
        // first launch.
        return onboarding == !settingsManager.isFirstTimeApp()
    }
}
