/*
 * Passes a test whose language is "all" or equals the current app language. A null test language
 * is compared as an empty string.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest

class LanguageAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager
) : AudienceValidator {

    override val key: String = "LanguageAudienceValidator"

    override fun matches(abTest: AbTest): Boolean = with(abTest.language.orEmpty()) {
        (this == "all" || this == SettingsManager.getLanguage())
    }
}
