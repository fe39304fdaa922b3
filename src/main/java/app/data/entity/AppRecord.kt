package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * A row of table `app`. An id of 0 lets SQLite assign the next rowid on insert.
 */
@Entity(tableName = "app")
data class AppRecord(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "created_at")
    val createdAt: OffsetDateTime?
)
