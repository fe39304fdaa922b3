package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favorite quote in the favorites table. source is null for a quote the user saved and names the
 * recommended list for one copied from it in version 6.
 */
@Entity(tableName = "favorites")
data class FavoriteQuoteEntity(
    @PrimaryKey val id: String,
    val quote: String,
    val createdAt: Long,
    @ColumnInfo(defaultValue = "NULL") val source: String?
)
