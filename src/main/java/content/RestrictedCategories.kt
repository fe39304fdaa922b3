package content

import com.velmerel.managers.CategoryManager
import com.velmerel.managers.PremiumManager

/** Categories a user can't open: the premium ones, while the user has no premium. */
object RestrictedCategories {
    fun isRestricted(categoryId: String): Boolean = !PremiumManager.isPremium() && !CategoryManager.isFree(categoryId)
}
