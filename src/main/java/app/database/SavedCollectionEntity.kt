package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A collection the user made, in the collections table; its quotes are in collection_quotes.
 */
@Entity(tableName = "collections")
data class SavedCollectionEntity(
    @PrimaryKey val id: String,
    val name: String,
    val createdAt: Long
)
