package com.velmerel.view.themes

/**
 * Where the theme picker was opened from, and so what the chosen theme dresses: the app's feed,
 * a home-screen widget, the device wallpaper or the practice screens. The wallpaper picker offers
 * no custom or saved themes.
 */
enum class ThemeContext {
    App,
    Widget,
    Wallpaper,
    Practice,
}
