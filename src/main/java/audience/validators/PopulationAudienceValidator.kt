/*
 * Passes a test with no populations. Otherwise, the user's AB population, in string form, must be
 * in the test's list.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest

class PopulationAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager
) : AudienceValidator {

    override val key: String = "PopulationAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        return if (abTest.populations.isNullOrEmpty()) {
            true
        } else {
            // The population is compared as a string. For example, a population whose string form
            // is "3" matches only the entry "3".
            abTest.populations.contains(settingsManager.getAbPopulation().toString())
        }
    }

}
