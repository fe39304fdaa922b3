package app.quotes

import content.HiddenCategories

/** Which categories the section builders leave out: those remote config hides (HiddenCategories). */
object QuoteCategoryRules {

    fun isBlocked(categoryId: String): Boolean =
        HiddenCategories.isEnabled() && HiddenCategories.isHidden(categoryId)
}
