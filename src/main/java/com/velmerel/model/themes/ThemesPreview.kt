package com.velmerel.model.themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The themes catalogue as it is cached on the device (ThemeStorage's theme and wallpaper preview
 * files): every theme ([themes]) and the groups that name them by id: the filter tabs, the
 * sections and the mixes. ThemePreviewResolver fills each group's themes from [themes].
 */
@Keep
@Serializable
data class ThemesPreview(
    val themes: List<ThemeOption> = emptyList(),
    val filters: List<ThemeFiltersPreview> = emptyList(),
    val sections: List<ThemeSectionPreview> = emptyList(),
    val mixes: List<ThemeMixesPreview> = emptyList(),
)

/** A section of the catalogue: its [themeIds] in order and, once resolved, their [themes]. */
@Keep
@Serializable
data class ThemeSectionPreview(
    val id: String,
    val themeIds: List<String> = emptyList(),
    val themes: List<ThemeOption> = emptyList(),
    val name: String = "",
)

/** A ready-made mix of the catalogue: its [themeIds] in order and, once resolved, their [themes]. */
@Keep
@Serializable
data class ThemeMixesPreview(
    val id: String,
    val themeIds: List<String> = emptyList(),
    val themes: List<ThemeOption> = emptyList(),
    val name: String = "",
)
