package onboarding

import com.velmerel.managers.ContentManager as CategoryManager
import com.velmerel.model.Screen
import com.velmerel.model.ScreenContentOption
import language.LanguageConfig
import language.LanguagePreferences

/**
 * Narrows the configured `target_language` / `native_language` option
 * lists down to the languages the app has installed. Options the filter
 * rejects are dropped from the list.
 */
object LanguageOptionFilter {

    /** The installed languages, else [CategoryManager.getAllLevels]. */
    private fun getInstalledOrDefault(): List<String> {
        // This list is passed to filterOptions as `installed`. Filtering is therefore skipped only
        // when both LanguageConfig.available and the CategoryManager fallback are empty.
        val available = LanguageConfig.getAvailable()
        return available.ifEmpty { CategoryManager.getAllLevels() }
    }

    /** True when the filter is enabled and `screen` persists a target or native language. */
    private fun isLanguageScreen(screen: Screen): Boolean =
        LanguageConfig.isEnabled() &&
            screen.content?.persistence?.key in setOf("target_language", "native_language")

    /**
     * Pure filter for one language screen: [configured] is the ordered option
     * ids for [persistenceKey]. Returns the ordered subset the selector should
     * offer, or null when the list must be left untouched.
     *
     * target_language — keeps the configured ids that are installed languages.
     * native_language — keeps the configured ids available as native languages
     * for [target] (or for the default language when [target] isn't
     * installed), except that language itself, with [device] first.
     * Empty result ⇒ null.
     */
    fun filterOptions(
        persistenceKey: String?,
        configured: List<String>,
        installed: List<String> = LanguageConfig.getAvailable(),
        target: String = LanguagePreferences.getTargetLanguage(),
        device: String = LanguagePreferences.getSystemLanguageProvider()(),
    ): List<String>? {
        // No installed languages → nothing to filter against → leave the configured list as-is.
        if (installed.isEmpty()) return null
        // Any other persistence key gives null. An empty result is also turned into null, so the
        // caller falls back to every configured option rather than showing none.
        return when (persistenceKey) {
            "target_language" -> {
                val offered = LanguagePreferences.getInstalledLanguages(installed)
                configured.filter { it in offered }
            }
            "native_language" -> {
                // A target that isn't installed falls back to the base code of the default language.
                val interfaceBaseForValidation =
                    if (target in LanguagePreferences.getInstalledLanguages(installed)) target
                    else LanguageConfig.baseLanguageCode(installed).substringBefore('-')
                // The language used for validation is removed from the native list. Example:
                // target "es" with configured [fr, es, de] offers at most [fr, de].
                val offered = LanguagePreferences.getAvailableNativeLanguages(interfaceBaseForValidation, installed)
                // The device language, if offered, comes first.
                configured.filter { it in offered && it != interfaceBaseForValidation }
                    .sortedWith(compareBy { it != device })
            }
            else -> null
        }?.takeIf { it.isNotEmpty() }
    }

    /**
     * The options [screen] should show: its content options filtered by [filterOptions] for a
     * target/native-language screen, else all of them.
     */
    fun getVisibleOptions(screen: Screen): List<ScreenContentOption> {
        val content = screen.content?.options.orEmpty()
        if (!isLanguageScreen(screen)) return content
        val key = screen.content?.persistence?.key
        val filtered =
            filterOptions(key, content.map { it.id }, getInstalledOrDefault()) ?: return content
        // Output follows the filtered order. Each id maps to the first option carrying it, and ids
        // with no option are dropped.
        return filtered.mapNotNull { id -> content.firstOrNull { it.id == id } }
    }
}
