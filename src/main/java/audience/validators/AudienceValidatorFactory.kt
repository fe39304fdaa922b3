/*
 * Lets the caller fill a fresh list, then wraps a read-only copy of it in a composite validator.
 */
package audience.validators

fun create(decorator: (MutableList<AudienceValidator>) -> Unit): AudienceValidator {
    val validators = mutableListOf<AudienceValidator>()
    decorator.invoke(validators)
    return CompositeAudienceValidator(validators = validators.toList())
}
