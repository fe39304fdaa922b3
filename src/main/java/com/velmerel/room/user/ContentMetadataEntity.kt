package com.velmerel.room.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Metadata kept for a quote in content_metadata; value is null until some is stored.
 */
@Entity(tableName = "content_metadata")
data class ContentMetadataEntity(
    @PrimaryKey val quoteId: String,
    @ColumnInfo(defaultValue = "NULL") val value: String?
)
