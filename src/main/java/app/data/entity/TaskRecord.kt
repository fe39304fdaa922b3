package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime
import java.util.UUID

/**
 * A scheduled task: its status ("completed" once done), how many attempts it has had and when it
 * runs next.
 */
@Entity(tableName = "tasks")
data class TaskRecord(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: UUID,
    @ColumnInfo(name = "status")
    val status: String,
    @ColumnInfo(name = "attempts")
    val attempts: Int,
    @ColumnInfo(name = "run_at")
    val runAt: OffsetDateTime?
)
