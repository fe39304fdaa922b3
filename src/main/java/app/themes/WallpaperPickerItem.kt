/*
 * One wallpaper picker entry; toWallpaperPickerItem fills it from a theme, reusing the theme id
 * for id and previewThemeId.
 */
package app.themes

import app.wallpaper.WallpaperSelection

data class WallpaperPickerItem(
    val id: String,
    val displayName: String,
    val coverUrl: String,
    val averageColor: String,
    val selection: WallpaperSelection,
    val previewThemeId: String?
)
