/*
 * Maps each FaceField to exactly one boolean flag, read through isFieldShown and changed through
 * withFieldShown.
 */
package app.flashcards

/** Which fields a flashcard face shows. */
data class FlashcardsFaceConfig(
    val word: Boolean,
    val pronunciation: Boolean,
    val definition: Boolean,
    val example: Boolean,
) {
    fun isFieldShown(field: FaceField): Boolean = when (field) {
        FaceField.Word -> word
        FaceField.Pronunciation -> pronunciation
        FaceField.Definition -> definition
        FaceField.Example -> example
    }

    /**
     * Returns a copy with only the chosen field's flag replaced, so the receiver keeps its old
     * flags and callers must keep the returned value.
     */
    fun withFieldShown(field: FaceField, shown: Boolean): FlashcardsFaceConfig = when (field) {
        FaceField.Word -> copy(word = shown)
        FaceField.Pronunciation -> copy(pronunciation = shown)
        FaceField.Definition -> copy(definition = shown)
        FaceField.Example -> copy(example = shown)
    }
}
