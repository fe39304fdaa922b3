/*
 * Matches a test when its subscription status list contains the user's normalized status. An
 * unknown user status, or a null or empty list, lets the test through.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest
import app.model.misc.SubscriptionUtils

class SubscriptionStatusAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager
) : AudienceValidator {

    override val key: String = "SubscriptionStatusAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        // Reads through the SettingsManager object rather than the settingsManager property.
        val subscriptionStatus = SettingsManager.getSubscriptionStatus() ?: return true
        val statuses = abTest.subscriptionStatuses
        return if (statuses.isNullOrEmpty()) {
            true
        } else {
            // Only the user's status is normalized. List entries are compared as stored, so they
            // must already be in normalized form to match.
            val normalizedSubscriptionStatus = SubscriptionUtils.normalizeSubscriptionStatus(subscriptionStatus)
            abTest.subscriptionStatuses.contains(normalizedSubscriptionStatus)
        }
    }

}
