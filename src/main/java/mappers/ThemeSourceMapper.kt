package mappers

import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Theme
import themes.ThemeSource
import themes.backgroundType

/**
 * The theme of the first theme model for a theme described by its theme.json: the same id and
 * name, its font, text and shadow colours, and a background of its media type (the media itself
 * is read from the theme's directory by id, so the background names no value).
 */
fun ThemeSource.toTheme(): Theme = Theme(
    id = id,
    name = name,
    font = fontName,
    colorValue = textColor,
    backgroundTheme = BackgroundTheme(type = backgroundType, value = null),
    shadowColor = shadowColor,
    createdAt = createdDate,
)
