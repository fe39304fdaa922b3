package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * A quote the user wrote and marked as favorite (table `user_own_quote_favorites`).
 */
@Entity(tableName = "user_own_quote_favorites", indices = [Index(value = ["own_quote_id"], unique = true)])
data class UserOwnQuoteFavoriteEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "own_quote_id")
    val ownQuoteId: UUID,
    @ColumnInfo(name = "sync_status")
    val syncStatus: String
)
