package app.wallpaper

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which themes a wallpaper or screen saver draws from: one theme ([SingleThemeSource]), a theme
 * mix ([MixSource]) or a random pick among [RandomSource.themeIds].
 */
@Serializable
sealed class WallpaperSelection {

    @Serializable
    @SerialName("single")
    data class SingleThemeSource(val themeId: String) : WallpaperSelection()

    @Serializable
    @SerialName("mix")
    data class MixSource(val mixId: String, val mixName: String) : WallpaperSelection()

    @Serializable
    @SerialName("random")
    data class RandomSource(val themeIds: List<String> = emptyList()) : WallpaperSelection()
}
