/*
 * Turns a collection update into a category-change callback: the old collection's category name
 * becomes a matcher, passed with the new category. Nothing is sent when the old category has no
 * name.
 */
package app.collections

import com.velmerel.model.Category
import com.velmerel.model.Collection
import matching.CategoryMatchers

abstract class CategoryChangeNotifier {
    protected abstract fun onCategoryChanged(matcher : Regex, category : Category)

    fun handleCollectionUpdate(old : Collection, update : Collection) {
        val fromCategory = Category.fromCollection(old).name ?: return
        val fromMatcher = CategoryMatchers.matcherFor(fromCategory)
        val toCategory = Category.fromCollection(update)

        onCategoryChanged(fromMatcher, toCategory)
    }
}
