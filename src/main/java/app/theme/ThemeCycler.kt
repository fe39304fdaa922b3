/*
 * An endless iterator that returns the given themes in order, wraps around, and falls back to the
 * default theme when the list is empty.
 */
package app.theme

import themes.ThemeSource as Theme

/**
 * A class to cycle through a list of themes.
 */
class ThemeCycler(themes: List<Theme>) : Iterator<Theme> {
    private var themes = themes
    private var index = 0
    override fun hasNext() = true
    override fun next(): Theme {
        if (themes.isEmpty()) {
            themes = listOf(FontSettings.defaultTheme())
            index = 0
        }
        return themes[index % themes.size].also { index++ }
    }

    fun skipTo(theme: Theme) {
        if (themes.contains(theme)) {
            // The contains guard prevents an endless loop; afterwards, next() returns the theme
            // that follows the match.
            while (next() != theme) continue
        }
    }
}
