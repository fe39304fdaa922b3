package com.velmerel.model.themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A filter tab of the themes catalogue: its [themeIds] in order and, once resolved
 * (ThemePreviewResolver.resolveFilterThemes), their [themes]; [name] is the tab's label.
 */
@Keep
@Serializable
data class ThemeFiltersPreview(
    val id: String,
    val themeIds: List<String> = emptyList(),
    val themes: List<ThemeOption> = emptyList(),
    val name: String = "",
)
