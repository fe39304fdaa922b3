package com.velmerel.managers

import app.model.misc.CategoryId
import com.velmerel.ContentDatabaseProvider

/**
 * Tells the app's own categories from ids served by the content server (remote widget and
 * collection ids): a category is local when it is one the app makes itself (CategoryId, or a
 * language variant such as "general-…") or one the installed content database holds.
 */
object LocalContent {
    fun isLocal(categoryId: String): Boolean {
        if (CategoryId.entries.any { categoryId == it.id || categoryId.startsWith(it.id + "-") }) return true
        return ContentDatabaseProvider.getContentDatabase().categoryDao().hasCategory(categoryId)
    }
}
