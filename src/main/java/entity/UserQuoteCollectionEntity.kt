package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * Links a saved quote (by its id string) to a collection (table `user_quote_collections`).
 */
@Entity(
    tableName = "user_quote_collections",
    indices = [Index(value = ["collection_id"]), Index(value = ["quote_id"])]
)
/**
 * quoteId is a String, matching UserQuoteEntity's id column rather than its UUID; addedAt defaults
 * to the current UTC time when the object is built.
 */
data class UserQuoteCollectionEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "quote_id")
    val quoteId: String,
    @ColumnInfo(name = "collection_id")
    val collectionId: Long,
    @ColumnInfo(name = "added_at")
    val addedAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String
)
