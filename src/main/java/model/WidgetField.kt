package model

/** The parts of a word a widget can show or hide (by name, in a widget's hidden fields). */
enum class WidgetField {
    word,
    pronunciation,
    definition,
    example,
}
