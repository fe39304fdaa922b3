package com.velmerel.room.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One downloaded content set in remote_content_index, keyed by its hash; categories lists the
 * categories it serves.
 */
@Entity(tableName = "remote_content_index")
data class RemoteContentIndexEntity(
    @PrimaryKey val hash: String,
    val componentId: String,
    val categories: String,
    val createdAt: Long,
    val updatedAt: Long
)
