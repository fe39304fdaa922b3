/*
 * Looks up one widget quote by id; null when no row matches.
 */
package com.velmerel.database

import androidx.room.Dao
import androidx.room.Query

@Dao
interface WidgetDao {
    @Query("SELECT * FROM widget_quotes WHERE id = :id LIMIT 1")
    fun getWidgetQuote(id: String): WidgetQuoteEntity?
}
