package managers

import android.app.Application
import android.content.Context
import app.feed.SlugCriteria
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.FeedManager
import com.velmerel.managers.LanguageManager
import com.velmerel.managers.LanguageSlugMapper
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Category
import com.velmerel.model.Widget

/*
 * What a change of the content language goes through: the user's stored categories (own mix and
 * selected category), their counterparts in the new language, the loaded feed and the widgets'
 * stored categories.
 */

/** The user's stored categories: the own mix's ids and the selected category. */
object CategoryStore {

    fun ids(): List<String> = CategoryManager.getOwnMixIds()

    fun currentId(): String = CategoryManager.currentCategory()

    fun setCurrent(category: Category) = CategoryManager.setSelectedCategory(category)

    fun setAll(categories: List<Category>) = CategoryManager.replaceOwnMix(categories)

    /** Whether [id] names a category of the user's own (favorites, own words, ...) or of their collections. */
    fun contains(id: String, context: Context): Boolean =
        runCatching { CategoryManager.getCategoryById(id, context) }.isSuccess

    fun get(id: String, context: Context): Category = CategoryManager.getCategoryById(id, context)
}

/** Category ids across languages. */
object CategoryFactory {

    /** The id without a language suffix ("emotions-es" gives "emotions"). */
    fun normalizeId(id: String): String = LanguageManager.stripLanguageSuffix(id)

    /** The slugs to look [normalizedId] up by in [languageCode]: its id in that language, then the id itself. */
    fun create(normalizedId: String, languageCode: String): SlugCriteria =
        SlugCriteria(LanguageSlugMapper(languageCode).appendLanguageSuffix(normalizedId), listOf(normalizedId))
}

/** Finds categories in the content. */
object CategoryLookup {

    /** The first category of the content that [criteria]'s slugs name, in order; null when none does. */
    fun find(criteria: SlugCriteria, languageCode: String): Category? = CategoryManager2.findCategoryByCriteria(criteria)

    /** The content's default category. */
    fun fallback(): Category? = CategoryManager2.getDefaultCategory()
}

/** The feed as loaded. */
object ContentCache {

    /** Drops the loaded feed so that it is built again under the current settings, from [position] (0: its start). */
    fun invalidate(position: Int) {
        FeedManager.clear()
        if (position > 0) FeedManager.setCurrentIndex(position)
    }
}

/** The widgets as stored. */
object WidgetStore {

    fun all(): List<Widget> = WidgetManager.getWidgets()

    /** Replaces the stored widget of [widget]'s id. */
    fun update(widget: Widget) = WidgetManager.updateWidget(widget)

    /** Marks every stored widget as due for new content. */
    fun clear() = WidgetManager.resetWidgets()

    /** Sends every widget its update, so each draws its content again. */
    fun reload(application: Application) = WidgetManager.sendAllWidgetUpdates(application)
}
