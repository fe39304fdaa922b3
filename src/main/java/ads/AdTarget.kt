package ads

/**
 * Where in the app a rewarded ad unlocks something: saving an image, or choosing a theme, a
 * category or an app icon. Each has its own waterfall in the remote ads config.
 */
enum class AdTarget {
    SaveImage,
    SelectTheme,
    SelectCategory,
    SelectAppIcon,
}
