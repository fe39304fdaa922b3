package themes

import app.model.misc.BackgroundType

/**
 * The background type named by the theme's [ThemeSource.mediaType] ("image", "video", ...), or
 * null when the media type names none of them.
 */
val ThemeSource.backgroundType: BackgroundType?
    get() = BackgroundType.entries.firstOrNull { it.name == mediaType }
