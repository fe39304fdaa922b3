package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A quote the user wrote, in the own_quotes table.
 */
@Entity(tableName = "own_quotes")
data class OwnQuoteEntity(
    @PrimaryKey val id: String,
    val quote: String,
    val createdAt: Long
)
