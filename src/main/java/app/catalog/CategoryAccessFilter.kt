/*
 * Recomputes the free flag of each category in a list, returning copies and leaving the inputs
 * untouched. Premium status, the manager's category ids and the rotation snapshot are read once
 * per call and shared by every category in that call.
 */
package app.catalog

import android.content.Context
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.UserPreferences
import com.velmerel.model.Category
import quotes.QuoteRegistry

/**
 * Sets each category's free flag on a copy: premium sessions, the categories returned by the
 * category manager, registry entries and the daily rotation snapshot make it free; without a
 * snapshot the category's own flag holds.
 */
class CategoryAccessFilter(private val context: Context) : CategoryPipeline {

    override fun prepareCategory(category: Category): Category = super.prepareCategory(category)

    override fun prepareCategories(categories: List<Category>): List<Category> =
        markAccessible(categories)

    private fun markAccessible(categories: List<Category>): List<Category> {
        val isPremium = UserPreferences.isTrue()
        val free = CategoryManager.getCategories(context)
            .mapTo(hashSetOf()) { it.id }
        val snapshot = CategoryManager.getRotationSnapshot()
        // Any true term makes the category free. The snapshot, or the category's own flag when
        // there is no snapshot, decides only when all the earlier terms are false.
        return categories.map { category ->
            category.copy(
                isFree = isPremium ||
                    category.id in free ||
                    QuoteRegistry.contains(category.id) ||
                    (snapshot?.isCategoryFree(category) ?: category.isFree)
            )
        }
    }
}
