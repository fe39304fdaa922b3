package app.domain.listing

/** An entry of the shipped content as the lists read it: its id, its text and its batch. */
data class QuoteRow(
    val id: String,
    val text: String,
    val batchId: Long,
)

/** A key and its comma-separated values, e.g. an entry id and the categories it is filed under. */
data class CategoryPairRow(
    val key: String,
    val value: String,
)

/** One translation of an entry's batch, with the category ([langId]) it is filed under there. */
data class TranslationRow(
    val contentId: String,
    val langId: Long,
)
