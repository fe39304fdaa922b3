package gender

/**
 * The analytics properties that describe the user's gender.
 */
object GenderProperties {
    fun toMap(gender: String): Map<String, Any?> = mapOf("Gender" to gender)
}
