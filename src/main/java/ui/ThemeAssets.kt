package ui

import java.io.File

/**
 * The files of a downloaded or saved theme, each null when the theme has none. The first eight
 * constructor parameters are in the order the theme list builds them (main image, optimised
 * widget image, frame, audio, then the four widget shapes).
 */
class ThemeAssets(
    val mainImage: File? = null,
    val widgetImage: File? = null,
    val frame: File? = null,
    val audio: File? = null,
    val widgetSquare: File? = null,
    val widgetHorizontal: File? = null,
    val widgetPortrait: File? = null,
    val widgetVertical: File? = null,
    val thumbnail: File? = null,
    val previewImage: File? = null,
) {
    /** The full-screen image ("main"), as used for the feed background. */
    val mainOptimized: File? get() = mainImage

    /** The image sized for widgets ("widget_optimized"). */
    val widgetOptimized: File? get() = widgetImage
}

/**
 * The theme files in this directory, matched by base name whatever the extension; a missing
 * directory gives no files.
 */
fun File.buildThemeAssets(): ThemeAssets {
    val files = listFiles().orEmpty()
    fun named(baseName: String): File? = files.firstOrNull { it.nameWithoutExtension == baseName }
    return ThemeAssets(
        mainImage = named("main"),
        widgetImage = named("widget_optimized"),
        frame = named("frame"),
        audio = named("audio"),
        widgetSquare = named("widget_square"),
        widgetHorizontal = named("widget_horizontal"),
        widgetPortrait = named("widget_portrait"),
        widgetVertical = named("widget_vertical"),
        thumbnail = named("thumbnail"),
        previewImage = named("preview"),
    )
}
