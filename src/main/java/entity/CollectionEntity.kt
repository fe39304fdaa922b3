package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * A user's collection (table `user_collections`). An id of 0 lets SQLite assign one on insert.
 * syncStatus is "pending" until the row has reached the server, then "synced".
 */
@Entity(tableName = "user_collections", indices = [Index(value = ["name"])])
data class CollectionEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "created_at", defaultValue = "CURRENT_TIMESTAMP")
    val createdAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String,
    @ColumnInfo(name = "user_id", defaultValue = "0")
    val userId: Long
)
