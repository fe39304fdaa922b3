package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A quote the user has seen, in the past_quotes table. A quote id is stored once; seeing it again
 * replaces the row with the newer time.
 */
@Entity(tableName = "past_quotes")
data class QuoteEntity(
    @PrimaryKey val id: String,
    val quote: String,
    val createdAt: Long
)
