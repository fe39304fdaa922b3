package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * A quote the user saved (table `user_quotes_v2`), keyed by its id string; quoteId is the quote's
 * UUID on the server.
 */
@Entity(tableName = "user_quotes_v2")
data class UserQuoteEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "quote_id")
    val quoteId: UUID,
    @ColumnInfo(name = "quote_text")
    val quoteText: String,
    @ColumnInfo(name = "added_at")
    val addedAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String,
    @ColumnInfo(name = "user_id")
    val userId: Long
)
