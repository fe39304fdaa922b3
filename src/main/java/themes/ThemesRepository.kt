package themes

import android.content.Context
import com.velmerel.model.themes.ThemeSectionPreview
import com.velmerel.model.themes.ThemesPreview
import kotlinx.coroutines.withContext
import mappers.toTheme
import serialization.appJson
import theme.storage.ThemeStorage
import utils.logFailure
import java.io.File

/**
 * The themes the app can show: those it ships ([local]), those downloaded to the device ([disk])
 * and those the network serves ([remote]).
 */
class ThemesRepository(
    private val context: Context,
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
     * The theme from its files on the device; a theme that is not there is downloaded from the
     * file server ([remote]) and unpacked into its directory (ThemeStorage.extractTheme) first. A
     * failed download or an archive without a readable theme.json is a failure.
     */
    suspend fun downloadTheme(themeId: String): Result<ThemeSource> = withContext(remote.ioDispatcher) {
        getTheme(themeId)?.let { return@withContext Result.success(it) }
        runCatching {
            val archive = remote.download(themeId)
            try {
                ThemeStorage(context).extractTheme(themeId, archive)
            } finally {
                archive.delete()
            }
            disk.loadTheme(themeId) ?: throw IllegalStateException("Theme $themeId has no theme.json")
        }
    }

    /** The theme [themeId] as the device has it (getTheme), under the name the widget gallery reads it by. */
    fun find(themeId: String): ThemeSource? = getTheme(themeId)

    /** Brings the theme [themeId] onto the device (downloadTheme); a failure leaves find() without it. */
    suspend fun launchLoad(themeId: String) {
        downloadTheme(themeId)
    }

    /** The themes downloaded to the device. */
    fun getLocalThemes(): List<ThemeSource> = disk.loadThemes()

    /** The theme from its files on the device, a downloaded copy before the bundled one; null when neither has it. */
    fun getTheme(themeId: String): ThemeSource? =
        disk.loadTheme(themeId) ?: local.loadTheme(themeId)

    /**
     * The ids of the themes in the catalogue section [sectionId], in the section's order, as the
     * themes catalogue cached on the device (filesDir/themes/themes.json) lists them. Empty when no
     * section is named, the catalogue is not cached or has no such section; a catalogue that can't be
     * read is logged (as ThemeStorage does when it reads it) and counts as not cached.
     */
    fun getThemeIds(sectionId: String?): List<String> = getSection(sectionId)?.themeIds.orEmpty()

    /**
     * The catalogue section [sectionId] (its name and theme ids) as the cached catalogue lists it;
     * null when no section is named, the catalogue is not cached or can't be read, or has no such
     * section.
     */
    fun getSection(sectionId: String?): ThemeSectionPreview? {
        if (sectionId == null) return null
        val file = File(context.filesDir, CATALOGUE_PATH)
        if (!file.exists()) return null
        val preview = runCatching { appJson.decodeFromString(ThemesPreview.serializer(), file.readText()) }
            .logFailure()
            .getOrNull() ?: return null
        return preview.sections.firstOrNull { it.id == sectionId }
    }

    /**
     * Every theme on hand, bundled first, read on the calling thread (the widget code's list of
     * [loadThemes]); a downloaded copy of a bundled theme is listed once.
     */
    fun getThemes(): List<ThemeSource> = (local.loadThemes() + disk.loadThemes()).distinctBy { it.id }

    private companion object {
        /** Where the themes catalogue is cached, the path ThemeStorage writes it to. */
        const val CATALOGUE_PATH = "themes/themes.json"
    }

    /** The theme the user has selected (ThemeManager's current theme). */
    fun getSelectedTheme(): com.velmerel.model.Theme = com.velmerel.managers.ThemeManager.getCurrentTheme()

    /**
     * A theme picked at random from the user's random-theme pool (ThemeManager's random ids), or
     * from every theme on hand when none of the pool is on the device; the fallback theme when
     * there are none.
     */
    fun getRandomTheme(): com.velmerel.model.Theme {
        val pool = com.velmerel.managers.ThemeManager.getRandomThemeIds().mapNotNull { getTheme(it) }
        val source = pool.randomOrNull() ?: getThemes().randomOrNull()
        return source?.let { it.toTheme() } ?: com.velmerel.managers.ThemeManager.getFallbackTheme()
    }
}
