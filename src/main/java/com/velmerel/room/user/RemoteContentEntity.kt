package com.velmerel.room.user

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A quote of a downloaded content set in remote_content. Deleting the set's index row deletes its
 * quotes.
 */
@Entity(
    tableName = "remote_content",
    primaryKeys = ["quoteId", "contentIndex"],
    foreignKeys = [
        ForeignKey(
            entity = RemoteContentIndexEntity::class,
            parentColumns = ["hash"],
            childColumns = ["contentIndex"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["contentIndex"], name = "contentIndex_idx")]
)
data class RemoteContentEntity(
    val quoteId: String,
    val origin: String,
    val source: String,
    val contentIndex: String,
    val createdAt: Long
)
