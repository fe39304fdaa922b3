package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per quote in quote_actions, counting how often the quote was read, disliked, shared and
 * shown in the widget. The update times were added in version 7, where existing rows got 0.
 */
@Entity(tableName = "quote_actions")
data class QuoteActionEntity(
    @PrimaryKey val quoteId: String,
    val quote: String,
    val createdAt: Long,
    @ColumnInfo(name = "read") val readCount: Int,
    @ColumnInfo(name = "dislike") val dislikeCount: Int,
    @ColumnInfo(name = "shared") val shareCount: Long,
    @ColumnInfo(name = "widget") val widgetCount: Int,
    @ColumnInfo(defaultValue = "0") val readUpdatedAt: Long,
    @ColumnInfo(defaultValue = "0") val shareUpdatedAt: Long,
    @ColumnInfo(defaultValue = "0") val dislikeUpdatedAt: Long
)
