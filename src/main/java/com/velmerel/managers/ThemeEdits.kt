package com.velmerel.managers

import com.velmerel.model.Theme
import domain.ThemeStyle

/**
 * A theme the user edited ([ThemeStyle.Custom]) stands for the latest saved edit of it: the edited
 * theme ThemeManager stores, when it has the same id. Any other theme, or an edited one whose edit
 * is no longer stored, is returned as it is.
 */
fun Theme.toEditedThemeIfNeeded(): Theme {
    if (style != ThemeStyle.Custom) return this
    return ThemeManager.getEditedTheme()?.takeIf { it.id == id } ?: this
}
