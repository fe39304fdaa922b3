package app.model.misc

import kotlinx.serialization.Serializable

/**
 * What a theme's background is: a colour, a bundled image, a video, a file the user chose, an
 * animation, or nothing (the wallpaper shows through). Stored with each theme, by name.
 */
@Serializable
enum class BackgroundType {
    color,
    image,
    video,
    file,
    lottie,
    transparent
}
