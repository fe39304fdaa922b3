package language

import android.content.Context
import app.model.misc.CategoryId
import app.model.misc.Section
import app.quotes.ContentRepository
import com.velmerel.managers.CategoryManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import com.velmerel.room.content.ContentDatabase

/**
 * ContentManager's view of the installed content database: categories, sections and quotes, read
 * through the app's [ContentRepository] over the same database.
 */
class CategoryRepository(context: Context, private val database: ContentDatabase) :
    app.callback.ContentRepository {

    private val content = ContentRepository(context, database)

    fun findCategory(slug: String): Category? = content.getCategoryById(slug)

    /** The quotes of the categories the content holds for the language [pair]. */
    fun getQuotesForPairs(pair: String): List<UserQuote> = content.getCollectionByPair(pair)

    /** The languages the content database holds categories for. */
    fun getLevels(): List<String> =
        database.categoryDao().allCategoryRows.map { it.language }.distinct()

    fun getQuotesForLevel(level: String): List<UserQuote> =
        content.getQuoteTextsForLevel(level).map { UserQuote(quote = it) }

    fun getSelectedCategoryId(): String =
        CategoryManager.getSelectedCategory()?.id?.takeIf { it.isNotEmpty() } ?: CategoryId.Default.id

    @JvmName("allCategoriesOfLanguage")
    fun getAllCategories(): List<Category> = content.getAllQuotes()

    /** The categories the section providers draw on: every category of the current language. */
    override val allCategories: List<Category>
        get() = content.getAllQuotes()

    fun getSections(allowed: Boolean): List<Section> = content.getSections(allowed, true)

    fun getCategorySections(): List<Section> = content.getSections(false, true)

    fun getCategoryList(): List<Category> = content.getAllQuotes()

    fun getSubCategories(): List<Category> = content.getUserCategories()

    fun findQuote(quoteId: String): UserQuote? = content.getUserQuote(quoteId)

    fun getQuotesByIds(quoteIds: List<String>): Map<String, UserQuote?> =
        quoteIds.associateWith { content.getUserQuote(it) }

    fun search(criteria: String): List<Category> = content.getSearchCategories(criteria)

    /** For each quote id, the ids of the categories the quote is filed under. */
    fun getCategoryIdsByQuoteIds(quoteIds: List<String>): Map<String, List<String>> =
        content.getCategoriesByQuoteIds(quoteIds).mapValues { (_, ids) -> ids.map { it.toString() } }
}
