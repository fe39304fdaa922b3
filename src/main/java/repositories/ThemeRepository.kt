package repositories

import app.model.misc.BackgroundType
import com.velmerel.managers.ThemeManager
import com.velmerel.model.AudioTheme
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Theme
import themes.ThemeSource
import themes.ThemesRepository

/**
 * Finds a theme by id in the form the quote page draws (com.velmerel.model.Theme): the user's
 * current or edited theme, else a theme on the device from [themes] (bundled or downloaded).
 */
class ThemeRepository(private val themes: () -> ThemesRepository) {

    /** The theme with [id]; the default theme when neither the settings nor the device have it. */
    fun find(id: String): Theme {
        listOfNotNull(ThemeManager.getEditedTheme(), ThemeManager.getCurrentTheme())
            .firstOrNull { it.id == id }
            ?.let { return it }
        return themes().getTheme(id)?.toTheme() ?: ThemeManager.getFallbackTheme()
    }

    /**
     * The theme.json theme as a page theme: its font, text and shadow colours; the background is
     * the theme's media by its id (ThemePaths names the files after it), and its sound when it has
     * one.
     */
    private fun ThemeSource.toTheme(): Theme = Theme(
        id = id,
        name = name,
        font = fontName,
        colorValue = textColor,
        backgroundTheme = BackgroundTheme(
            BackgroundType.entries.firstOrNull { it.name == mediaType } ?: BackgroundType.image,
            id
        ),
        shadowColor = shadowColor,
        audioTheme = if (hasAudio) AudioTheme(id) else null,
        createdAt = createdDate,
    )
}
