package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * Content the user muted (table `user_muted_words`): the muted text, its type and where it was
 * muted from.
 */
@Entity(tableName = "user_muted_words")
data class UserMutedWordEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: UUID,
    @ColumnInfo(name = "content")
    val content: String,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "source")
    val source: String?,
    @ColumnInfo(name = "created_at")
    val createdAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String,
    @ColumnInfo(name = "user_id")
    val userId: Long
)
