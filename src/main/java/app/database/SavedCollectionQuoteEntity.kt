package app.database

import androidx.room.Entity

/**
 * A quote held by a collection, in collection_quotes. The same quote may sit in several
 * collections, once in each: a row is keyed by its collection and the quote's text and name (the
 * quotes saved from the screens carry no id).
 */
@Entity(tableName = "collection_quotes", primaryKeys = ["collectionId", "quote", "placeholder"])
data class SavedCollectionQuoteEntity(
    val collectionId: String,
    val id: String,
    val quote: String,
    val date: Long,
    val placeholder: String
)
