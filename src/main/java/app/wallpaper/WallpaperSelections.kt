package app.wallpaper

import theme.ThemeSource

/**
 * The wallpaper or screen saver selection of themes picked on the themes screen: one theme, the
 * user's mix (by its id and name) or a random pick among the given themes.
 */
fun ThemeSource.toWallpaperSelection(): WallpaperSelection = when (this) {
    is ThemeSource.Static -> WallpaperSelection.SingleThemeSource(themeId)
    is ThemeSource.Mix -> WallpaperSelection.MixSource(id, name)
    is ThemeSource.Random -> WallpaperSelection.RandomSource(themeIds)
}
