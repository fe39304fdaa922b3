package app.model.misc

import kotlinx.serialization.Serializable

/**
 * The kinds of home-screen widget; stored with each widget, by name.
 */
@Serializable
enum class WidgetType {
    standard,
    custom,
    wordOfDay,
    streak,
    fortuneCookie,
    quiz
}
