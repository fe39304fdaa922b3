package app.database

import androidx.room.Entity

/**
 * A quote held by a collection, in collection_quotes. The same quote may sit in several
 * collections, once in each.
 */
@Entity(tableName = "collection_quotes", primaryKeys = ["collectionId", "id"])
data class SavedCollectionQuoteEntity(
    val collectionId: String,
    val id: String,
    val quote: String,
    val date: Long,
    val placeholder: String
)
