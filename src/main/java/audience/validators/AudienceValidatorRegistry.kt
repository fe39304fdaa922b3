/*
 * Supplies the default audience check: seven validators are appended to a list in a fixed order,
 * and create combines them into one composite.
 */
package audience.validators

object AudienceValidatorRegistry {

    private fun addDefaultValidators(audiences: MutableList<AudienceValidator>) {
        audiences.apply {
            // This order is the order the results appear in the composite's log, and every
            // validator runs even when an earlier one fails.
            add(PopulationAudienceValidator())
            add(LanguageAudienceValidator())
            add(RecurringUserAudienceValidator())
            add(EngagementUserAudienceValidator())
            add(GenderAudienceValidator())
            add(OnboardingAudienceValidator())
            add(SubscriptionStatusAudienceValidator())
        }
    }

    fun createDefaultValidator(): AudienceValidator {
        return create { addDefaultValidators(it) }
    }
}
