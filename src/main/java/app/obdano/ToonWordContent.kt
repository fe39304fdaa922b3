/*
 * Holds a word with its optional pronunciation, translation and example.
 */
package app.obdano

data class ToonWordContent(
    val word: String,
    val pronunciation: String?,
    val translation: String?,
    val example: String?,
)
