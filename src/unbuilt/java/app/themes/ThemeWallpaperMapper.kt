/*
 * Maps a theme to a wallpaper picker entry whose selection is a single-theme source, using the
 * theme id for item id, source and preview theme.
 */
package app.themes

import app.wallpaper.WallpaperSelection
import com.velmerel.model.themes.Theme2

private val CATEGORY_IMAGE_PATTERN = Regex("/image_[^/]*?_theme_category_")

fun Theme2.toWallpaperPickerItem(): WallpaperPickerItem {
    // The background imageUrl passes through unchanged, so an empty URL gives an empty coverUrl.
    return WallpaperPickerItem(
        id = this.id,
        displayName = this.name,
        coverUrl = this.background.imageUrl,
        averageColor = this.averageColor,
        selection = WallpaperSelection.SingleThemeSource(this.id),
        previewThemeId = this.id
    )
}
