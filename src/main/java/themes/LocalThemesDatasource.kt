package themes

import android.content.Context
import serialization.appJson
import util.reportFailure

/**
 * The themes that ship inside the app: assets/themes/<id>/theme.json, laid out like the
 * downloaded themes' directories.
 */
class LocalThemesDatasource(private val context: Context) {

    private fun assetPath(themeId: String) = "$THEMES_DIRECTORY/$themeId/$THEME_FILE"

    // A listing may name the files under each directory ("<id>/theme.json", as Robolectric's does): each id once.
    private fun themeIds(): List<String> =
        runCatching { context.assets.list(THEMES_DIRECTORY)?.map { it.substringBefore('/') }.orEmpty() }
            .reportFailure()
            .getOrDefault(emptyList())
            .distinct()
            .sorted()

    /** True when the app ships the theme's theme.json. */
    fun contains(themeId: String): Boolean =
        runCatching { context.assets.list("$THEMES_DIRECTORY/$themeId")?.contains(THEME_FILE) == true }
            .getOrDefault(false)

    /** The bundled theme's theme.json, or null when the app does not ship it or it does not decode. */
    fun loadTheme(themeId: String): ThemeSource? {
        if (!contains(themeId)) return null
        return runCatching {
            val json = context.assets.open(assetPath(themeId)).bufferedReader().use { it.readText() }
            appJson().decodeFromString(ThemeSource.serializer(), json)
        }.reportFailure().getOrNull()
    }

    /** Every bundled theme. */
    fun loadThemes(): List<ThemeSource> = themeIds().mapNotNull { loadTheme(it) }

    private companion object {
        const val THEMES_DIRECTORY = "themes"
        const val THEME_FILE = "theme.json"
    }
}
