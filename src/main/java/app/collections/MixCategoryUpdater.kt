/*
 * Reacts to a category change by rewriting the saved list of own-mix ids, at most once per call.
 */
package app.collections

import com.velmerel.model.Category
import app.screen.Logger

class MixCategoryUpdater(
    private val updateEnabled: Boolean = true,
    private val categoriesManager: com.velmerel.managers.CategoryManager = com.velmerel.managers.CategoryManager
) : CategoryChangeNotifier() {
    override fun onCategoryChanged(matcher: Regex, category: Category) {

        val ownedMixes = categoriesManager.getOwnMixIds()

        Logger.debug("OnCollectionChanged", "Should update mix because it has " + category.id)

        if (ownedMixes.isEmpty()) return
        // The loop only looks for the first matching id. All matches are then removed, the
        // category id is appended, and the list is saved. For example, [a1, b2] with the regex a\d
        // and category c becomes [b2, c].
        ownedMixes.forEach { mixId ->
            if (!matcher.matches(mixId)) return@forEach

            val updatedCategories = ownedMixes
                .filterNot { matcher.matches(it) } + category.id

            categoriesManager.saveOwnMixCategories(updatedCategories)
            // The mix only needs to be saved once
            return
        }
    }
}
