package audience.validators

import com.velmerel.model.AbTest

/** The audience rules A/B tests are checked against before the app takes part in them. */
object Validators {
    /** The app's one set of rules. */
    val shared: Validators get() = this

    /** Every default audience rule of AudienceValidatorRegistry together: all must match. */
    val default: Validator by lazy { Validator(AudienceValidatorRegistry.createDefaultValidator()) }

    class Validator(private val audience: AudienceValidator) {
        /** Whether the current user belongs to [abTest]'s audience. */
        fun validate(abTest: AbTest): Boolean = audience.matches(abTest)
    }
}
