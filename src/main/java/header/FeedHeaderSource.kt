package header

import app.res.ResourceIds
import app.screen.ActivityTransitionHelper
import com.velmerel.Quotes
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager

/** The title shown in the feed's header section. */
object FeedHeaderSource {

    /**
     * The selected category's name when the own mix holds exactly one category; otherwise the
     * localized default feed title.
     */
    fun current(): String {
        val mix = CategoryManager.getOwnMixIds()
        if (CategoryManager.isSingleElement(mix)) return ContentManager.getCategoryName(mix[0])
        return ActivityTransitionHelper.localizedResources(Quotes.appContext())
            .getString(ResourceIds.defaultFeedTitle)
    }
}
