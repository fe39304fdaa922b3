package app.themes

import com.velmerel.model.themes.ThemeFiltersPreview
import com.velmerel.model.themes.ThemeMixesPreview
import com.velmerel.model.themes.ThemeSectionPreview
import com.velmerel.model.themes.ThemesPreview

/**
 * Resuelve los IDs de temas en [ThemeFiltersPreview.themes] a objetos [Theme2]
 * usando la lista de [ThemesPreview.themes] como fuente.
 */
fun ThemesPreview.resolveFilterThemes(): List<ThemeFiltersPreview> {
    // Order follows themeIds. Unknown IDs are dropped silently and repeated IDs resolve twice. If
    // two themes share an ID, the first one wins.
    return filters.map { filter ->
        val resolved = filter.themeIds.mapNotNull { id -> themes.find { it.id == id } }
        // copy keeps every other filter field unchanged.
        filter.copy(themes = resolved)
    }
}

/**
 * Resuelve los IDs de temas en [ThemeSectionPreview.themes] a objetos [Theme2]
 * usando la lista de [ThemesPreview.themes] como fuente.
 */
fun ThemesPreview.resolveSectionThemes(): List<ThemeSectionPreview> {
    // Same resolution rules as resolveFilterThemes.
    return sections.map { section ->
        val resolved = section.themeIds.mapNotNull { id -> themes.find { it.id == id } }
        section.copy(themes = resolved)
    }
}

/**
 * Resuelve los IDs de temas en [ThemeMixesPreview.themes] a objetos [Theme2]
 * usando la lista de [ThemesPreview.themes] como fuente.
 */
fun ThemesPreview.resolveMixThemes(): List<ThemeMixesPreview> {
    // Same resolution rules as resolveFilterThemes.
    return mixes.map { mix ->
        val resolved = mix.themeIds.mapNotNull { id -> themes.find { it.id == id } }
        mix.copy(themes = resolved)
    }
}
