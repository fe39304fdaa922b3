package com.velmerel.managers

/**
 * The app's own categories (favorites, own quotes, past quotes, the assistant, mood and the
 * user's collections), as CategoryManager tells them apart from content categories.
 */
object BuiltInCategoryManager {

    fun isBuiltIn(slug: String): Boolean = CategoryManager.isBuiltInCategory(slug)
}
