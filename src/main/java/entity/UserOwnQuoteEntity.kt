package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * A quote the user wrote (table `user_own_quotes`).
 */
@Entity(tableName = "user_own_quotes")
data class UserOwnQuoteEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: UUID,
    @ColumnInfo(name = "text")
    val text: String,
    @ColumnInfo(name = "created_at")
    val createdAt: OffsetDateTime? = OffsetDateTime.now(ZoneOffset.UTC),
    @ColumnInfo(name = "sync_status")
    val syncStatus: String,
    @ColumnInfo(name = "user_id")
    val userId: Long
)
