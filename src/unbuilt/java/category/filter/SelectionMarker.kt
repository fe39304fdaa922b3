package category.filter

import com.velmerel.managers.CategoryManager
import com.velmerel.model.Category
import premium.PremiumCategories
import utils.CategoryPrefixes

class SelectionMarker : CategoryMarker {

    private fun markSelected(list: List<Category>): List<Category> {
        // The own mix is read once per call and shared by every category.
        val ownMix = CategoryManager.getOwnMix()
        return list.map { category ->
            category.copy(
                ownMix = if (PremiumCategories.isPremium(category)) ownMix.any {
                    CategoryPrefixes.matches(
                        it
                    )
                } else ownMix.contains(category.id)
            )
        }
    }

    override fun markAll(categories: List<Category>): List<Category> {
        return markSelected(categories)
    }
}
