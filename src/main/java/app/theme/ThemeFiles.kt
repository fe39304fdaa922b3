package app.theme

import java.io.File

/**
 * The files a theme's directory holds: the full-screen background ([main], "main.jpg" or
 * "main.mp4"), the image sized for widgets, the frame and the audio track. Each is null when the
 * theme has none.
 */
class ThemeFiles(
    val main: File? = null,
    val widgetOptimized: File? = null,
    val frame: File? = null,
    val audio: File? = null,
) {
    /** The background image: the main file. */
    val background: File? get() = main

    /** The widget background: the widget-sized image. */
    val backgroundWidget: File? get() = widgetOptimized
}
