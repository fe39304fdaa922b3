package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A saved quote the user marked as favorite (table `user_quote_favorites_v2`).
 */
@Entity(tableName = "user_quote_favorites_v2", indices = [Index(value = ["quote_id"], unique = true)])
data class UserQuoteFavoriteEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "quote_id")
    val quoteId: String,
    @ColumnInfo(name = "sync_status")
    val syncStatus: String
)
