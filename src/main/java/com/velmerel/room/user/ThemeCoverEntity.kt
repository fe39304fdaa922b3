package com.velmerel.room.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A theme's cover in theme_covers: its kind (type), the cover itself (value) and its average
 * colour.
 */
@Entity(tableName = "theme_covers")
data class ThemeCoverEntity(
    @PrimaryKey val id: String,
    val name: String,
    val type: String,
    val value: String,
    val averageColor: String
)
