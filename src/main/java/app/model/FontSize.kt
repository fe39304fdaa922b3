package app.model

/**
 * A theme's text size, as a percentage of the screen's base text size.
 */
enum class FontSize(val value: Int) {
    DEFAULT(100)
}
