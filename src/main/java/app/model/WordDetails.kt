package app.model

/** What the info screen shows about a word: its synonyms, examples, antonyms and origin. */
data class WordDetails(
    val synonyms: String = "",
    val examples: String = "",
    val antonyms: String = "",
    val etymology: String = "",
)

/** A word and its definition, either of which a lookup may leave out. */
data class WordSummary(
    val word: String? = null,
    val definition: String? = null,
)
