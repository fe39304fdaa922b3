package themes

import android.content.Context
import kotlinx.coroutines.withContext

/**
 * The themes the app can show: those it ships ([local]), those downloaded to the device ([disk])
 * and those the network serves ([remote]).
 */
class ThemesRepository(
    context: Context,
    private val local: LocalThemesDatasource,
    private val remote: RemoteThemesDatasource,
    private val disk: DiskThemesDatasource,
) {

    /** Every theme on hand, bundled first; a downloaded copy of a bundled theme is listed once. */
    suspend fun loadThemes(): List<ThemeSource> = withContext(remote.ioDispatcher) {
        (local.loadThemes() + disk.loadThemes()).distinctBy { it.id }
    }

    /** True when the theme's files are on the device, bundled or downloaded. */
    fun isAvailable(themeId: String): Boolean =
        local.contains(themeId) || disk.contains(themeId)

    /**
     * The theme from its files on the device. No network download is built in this app, so a
     * theme whose files are not on the device is a failure.
     */
    suspend fun downloadTheme(themeId: String): Result<ThemeSource> = withContext(remote.ioDispatcher) {
        val theme = disk.loadTheme(themeId) ?: local.loadTheme(themeId)
        if (theme != null) {
            Result.success(theme)
        } else {
            Result.failure(IllegalStateException("Theme $themeId is not on the device and cannot be downloaded"))
        }
    }

    /** The themes downloaded to the device. */
    fun getLocalThemes(): List<ThemeSource> = disk.loadThemes()
}
