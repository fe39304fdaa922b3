/*
 * Matches a test when its gender list contains the user's normalized stored gender. No stored
 * gender, an empty normalized value, or a null or empty list on the test all pass.
 */
package audience.validators

import com.velmerel.model.AbTest
import model.GenderNormalizer
import app.profile.GenderPrefs

class GenderAudienceValidator(
    private val genderManager: GenderPrefs = GenderPrefs,
) : AudienceValidator {

    override val key: String = "GenderAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        // Reads the GenderPrefs object directly, not the genderManager property.
        val gender = GenderPrefs.gender ?: return true
        val normalizedGender = GenderNormalizer.normalize(gender)
        if (normalizedGender.isEmpty()) return true
        val genders = abTest.genders
        return if (genders.isNullOrEmpty()) true
        else normalizedGender in genders
    }

}
