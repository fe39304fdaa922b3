package themes

import android.content.Context
import com.velmerel.managers.ThemePaths
import serialization.appJson
import util.reportFailure
import java.io.File

/**
 * The themes downloaded to the device: each one a directory under filesDir
 * ([ThemePaths.detailsPath]) holding its theme.json and media.
 */
class DiskThemesDatasource(private val context: Context) {

    private fun themeDirectory(themeId: String): File =
        File(context.filesDir, ThemePaths.detailsPath(themeId))

    /** True when the theme's directory holds its theme.json. */
    fun contains(themeId: String): Boolean =
        File(themeDirectory(themeId), THEME_FILE).isFile

    /** The theme's theme.json, or null when it is missing or does not decode. */
    fun loadTheme(themeId: String): ThemeSource? {
        if (!contains(themeId)) return null
        return runCatching {
            appJson().decodeFromString(ThemeSource.serializer(), File(themeDirectory(themeId), THEME_FILE).readText())
        }.reportFailure().getOrNull()
    }

    /** Every theme stored on the device, skipping directories whose theme.json is missing or broken. */
    fun loadThemes(): List<ThemeSource> {
        val root = File(context.filesDir, ThemePaths.detailsPath(""))
        return root.listFiles().orEmpty()
            .filter { it.isDirectory }
            .sortedBy { it.name }
            .mapNotNull { loadTheme(it.name) }
    }

    private companion object {
        const val THEME_FILE = "theme.json"
    }
}
