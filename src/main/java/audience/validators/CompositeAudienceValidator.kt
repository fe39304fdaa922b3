/*
 * Combines several audience validators into one. Every child is checked against the test, each key
 * and its result is logged under the test's name, and the test matches only if all children match.
 */
package audience.validators

import com.velmerel.model.AbTest
import app.screen.Logger

/**
 * @param validators список валидаторов которые должны быть пройдены
 */
class CompositeAudienceValidator(
    private val validators: List<AudienceValidator>
) : AudienceValidator {

    override val key = "CompositeAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        // map does not stop at the first failure, so the log always lists every validator's
        // result.
        val validationResult = validators.map { (it.key to it.matches(abTest)) }
        logValidationResult(abTest = abTest, result = validationResult)
        // With no validators at all, the test matches.
        return if (validationResult.isEmpty()) true else validationResult.map { it.second }.all { it }
    }

    private fun logValidationResult(abTest: AbTest, result: List<Pair<String, Boolean>>) {

        // Example: a test with two validators gives a header line, then one line per validator
        // such as "LanguageAudienceValidator => false".
        val msg = buildString {
            append("Validate audience for ${abTest.name}")
            appendLine()
            result.forEach {
                append("${it.first} => ${it.second}")
                appendLine()
            }
        }
        Logger.log("AudienceValidator", msg)
    }

}
