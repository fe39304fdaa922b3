/*
 * Holds a word paired with its meaning as an immutable value.
 */
package app.feed

data class MascotWidgetWord(
    val word: String,
    val meaning: String,
)
