package com.velmerel.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A quote shown by a home-screen widget, kept apart from the content database. */
@Entity(tableName = "widget_quotes")
data class WidgetQuoteEntity(
    @PrimaryKey val id: String,
    val text: String,
)
