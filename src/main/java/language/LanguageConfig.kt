package language

/**
 * Holds the current language pair and the installed pairs, and builds the
 * general slugs for them.
 */
object LanguageConfig {
    private const val prefix = "general"
    @Volatile
    private var currentPair: String = "es-en"

    @Volatile
    private var availableLanguages: List<String> = emptyList()

    // Convert the default slug and its variants to the general slug of the current pair
    fun normalizeSlug(slug: String): String {
        return if (LanguageSlugs.isDefaultOrVariant(slug)) {
            toGeneralSlug()
        } else {
            slug
        }
    }

    /**
     * Always false, so LanguageSlugs never treats general slugs as available.
     */
    fun isEnabled(): Boolean {
        return false
    }

    fun toGeneralSlug(pair: String = currentPair): String {
        // For example, "es-en" gives "general-es-en".
        return "$prefix-$pair"
    }

    fun isGeneral(slug: String): Boolean {
        return slug.startsWith("$prefix-")
    }

    fun isDefaultGeneral(slug: String): Boolean {
        // Dropping the trailing hyphen gives "general", so the bare prefix also counts.
        val defaultSlug = "$prefix-".dropLast(1)
        return slug == defaultSlug || isGeneral(slug)
    }

    fun getCurrentPair(): String = currentPair
    fun getAvailable(): List<String> = availableLanguages

    fun setCurrentPair(pair: String) {
        currentPair = pair
    }

    fun setAvailableLanguages(languages: List<String>) {
        availableLanguages = languages
    }

    /**
     * Display-style and key-style names map to the same codes.
     */
    fun toPairMap(pair: String = currentPair): Map<String, String> =
        mapOf(
            "Native Language" to getNativeCode(pair),
            "Target Language" to getTargetCode(pair),
            "native_language" to getNativeCode(pair),
            "target_language" to getTargetCode(pair)
        )

    /**
     * Native is the text after the first hyphen and target the text before it. A pair without a
     * hyphen yields the whole string for both.
     */
    fun getNativeCode(pair: String = currentPair): String = pair.substringAfter('-')
    fun getTargetCode(pair: String): String = pair.substringBefore('-')

    fun pickLanguage(available: List<String>, requested: String = "es-en"): String =
        when {
            // An empty list returns the request unchanged, even though it is not installed.
            // "es-en" is the next preference.
            available.isEmpty() -> requested
            requested in available -> requested
            "es-en" in available -> "es-en"
            else -> available.random()
        }

    /**
     * The language pair the app falls back to among [installed]: the current pair when it is
     * installed, else "es-en" when installed, else the first installed pair ("es-en" when none is).
     */
    fun baseLanguageCode(installed: List<String> = availableLanguages): String = when {
        currentPair in installed -> currentPair
        "es-en" in installed -> "es-en"
        else -> installed.firstOrNull() ?: "es-en"
    }
}
