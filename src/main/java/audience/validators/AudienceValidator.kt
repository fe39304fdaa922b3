package audience.validators

import com.velmerel.model.AbTest

/**
 * One rule of an A/B test's audience: [matches] tells whether the current user belongs to the
 * test's audience by this rule. [key] names the rule in the validation log.
 */
interface AudienceValidator {
    val key: String

    fun matches(abTest: AbTest): Boolean
}
