package app.model

/** The text size a widget draws its word in. */
enum class WidgetTextSize {
    low,
    medium,
    high,
}
