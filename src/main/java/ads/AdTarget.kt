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
;

    /** The name ad events give this target as their origin. */
    val origin: String
        get() = when (this) {
            SaveImage -> "Ad Save Image"
            SelectTheme -> "Ad Select Theme"
            SelectCategory -> "Ad Select Category"
            SelectAppIcon -> "Ad Select App Icon"
        }
}
