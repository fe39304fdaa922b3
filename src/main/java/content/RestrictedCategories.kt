package content

import com.velmerel.managers.CategoryManager2

/**
 * Categories a quiz takes no wrong options from: those the app does not list among its categories
 * (CategoryManager2.getVisibleCategories). A premium topic is listed, and its words are dealt to
 * every user (the flashcards deck), so it is no restricted category.
 */
object RestrictedCategories {
    fun isRestricted(categoryId: String): Boolean = CategoryManager2.getVisibleCategories().none { it.id == categoryId }
}
