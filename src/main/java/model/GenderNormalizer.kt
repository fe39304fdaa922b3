package model

/**
 * The audience form of a stored gender: "male", "female" or "other", in lower case; a gender
 * the user kept to themselves ("prefer not to say") or none at all gives "", which targets nobody
 * in particular.
 */
object GenderNormalizer {
    private const val UNSAID = "prefer not to say"

    fun normalize(gender: String): String {
        val value = gender.trim().lowercase()
        return when (value) {
            "", UNSAID -> ""
            "male", "female" -> value
            else -> "other"
        }
    }
}
