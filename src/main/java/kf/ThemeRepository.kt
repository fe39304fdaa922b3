package kf

import catalog.ThemeSelection
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import mappers.toTheme

/** The themes the onboarding offers, and the one the feed shows, as ThemeManager keeps it. */
object ThemeRepository {

    /** Every theme on hand (bundled first, then downloaded ones). */
    fun themes(): List<Theme> = ServiceLocator.getThemesRepository().getThemes().map { it.toTheme() }

    /** The theme the feed shows before the user picks one. */
    fun defaultTheme(): Theme = ThemeManager.getFallbackTheme()

    /** The theme the feed shows now: the one of the saved selection, else the stored current theme. */
    fun currentTheme(): Theme {
        val selected = (ThemeManager.getSelection() as? ThemeSelection.Custom)?.themeId
        return selected?.let { id -> themes().firstOrNull { it.id == id } } ?: ThemeManager.getCurrentTheme()
    }

    /** Makes [theme] the feed's theme. */
    fun saveTheme(theme: Theme) = ThemeManager.saveSelection(ThemeSelection.Custom(theme.id))
}
