package app.flashcards

/**
 * A card of a flashcards deck: the entry [id]'s word, how it is pronounced (its IPA, null when the
 * content has none), its definition and its example (empty when the content has none).
 */
data class FlashcardsWord(
    val id: String,
    val word: String,
    val pronunciation: String?,
    val definition: String,
    val example: String,
)

/** What the mascot says: after a known card, after a card still being learned, and when the deck is done. */
enum class MascotCue {
    Cheer,
    Encourage,
    Celebrate,
}
