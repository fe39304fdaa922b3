/*
 * Immutable value holding four strings: leading, word, trailing, trailingRevealed.
 */
package quiz2

data class GapSentence(
    val leading: String,
    val word: String,
    val trailing: String,
    val trailingRevealed: String,
)
