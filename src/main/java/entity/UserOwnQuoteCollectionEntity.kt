/*
 * A Room row that links one of the user's own quotes, by UUID, to a collection, by its Long id,
 * with the time it was added and its sync status.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * Links a quote the user wrote to a collection (table `user_own_quote_collections`).
 */
@Entity(
    tableName = "user_own_quote_collections",
    indices = [Index(value = ["collection_id"]), Index(value = ["own_quote_id"])]
)
/**
 * Both link columns are indexed but not unique, so the same pair can be stored twice, and no
 * foreign keys are declared.
 */
data class UserOwnQuoteCollectionEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "own_quote_id")
    val ownQuoteId: UUID,
    @ColumnInfo(name = "collection_id")
    val collectionId: Long,
    @ColumnInfo(name = "added_at")
    val addedAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String
)
