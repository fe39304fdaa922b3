package app.flashcards

/** A side of a flashcard; [key] names its stored options. */
enum class Face(val key: String) {
    Front("front"),
    Back("back"),
}

/** What a flashcard face can show; [key] names the field's stored option. */
enum class FaceField(val key: String) {
    Word("word"),
    Pronunciation("pronunciation"),
    Definition("definition"),
    Example("example"),
}
