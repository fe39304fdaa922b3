/*
 * Immutable import screen state that derives the unique lines to import and whether import may
 * start.
 */
package app.importcontent

data class ImportOwnContentState(
    val text: String = "",
    val isSaving: Boolean = false,
    val result: String? = null,
    val failure: String? = null,
) {
    /**
     * For example, "Go\n go \n\nStay" gives [Go, Stay], keeping the first spelling among
     * case-insensitive duplicates.
     */
    val distinctWords: List<String>
        get() = text.lines()
            .map(CharSequence::trim)
            .map(CharSequence::toString)
            .filter { word -> word.isNotEmpty() }
            .distinctBy { word -> word.lowercase() }

    val isImportReady: Boolean
        get() = !isSaving && result == null && distinctWords.isNotEmpty()
}
