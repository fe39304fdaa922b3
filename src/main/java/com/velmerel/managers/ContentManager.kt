/*
 * Serves category and quote lookups through one CategoryRepository, built lazily, and passes
 * category results through displayCategory or displayCategories with a locale resolved from a
 * context. init must run first: the repository is created from the stored context, and most
 * lookups resolve their locale from it. Besides repository data, it builds the app's fixed
 * built-in categories and resolves display names for slugs by prefix. It also filters sections by
 * the assistant and language settings and checks the network country for free content.
 */
package com.velmerel.managers

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import app.collections.CollectionRepository
import app.feed.SlugCriteria
import app.model.misc.CategoryId
import app.model.misc.Section
import app.model.misc.isReframeThoughts
import com.velmerel.vocabulary.R
import com.velmerel.AppConfig
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import language.CategoryRepository
import language.LanguageConfig
import language.LanguageSlugs
import localization.LocaleHelper
import localization.displayCategories
import localization.displayCategory
import sections.SectionMapper
import sections.mapSections
import app.screen.ActivityTransitionHelper
import app.screen.Logger
import utils.isCollectionsSlugs
import kotlinx.collections.immutable.toImmutableList
import java.util.Locale
import kotlin.properties.Delegates

object ContentManager {

    /**
     * Reading this before init throws IllegalStateException from the notNull delegate.
     */
    private var context: Context by Delegates.notNull()
    @Volatile
    private var isReady = false
    @Volatile
    private var repository: CategoryRepository? = null

    /**
     * Becomes true once init has run; nothing in this object sets it back to false.
     */
    val isInitialized: Boolean
        get() = isReady

    /**
     * Read again on every access, with no caching; a device without a telephony service gives
     * false.
     */
    val isFreeContentCountry: Boolean
        get() {
            val countryCode = listOf(
                "IN" //"India"
            )
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return if (telephonyManager != null) {
                // networkCountryIso is a lowercase ISO 3166 alpha-2 code, so uppercasing lets "in"
                // match "IN"; an empty code matches nothing and gives false.
                val countryCodeValue = telephonyManager.networkCountryIso.uppercase()
                Logger.debug("isFreeContentCountry","countryCodeValue -> $countryCodeValue")
                countryCodeValue in countryCode
            } else {
                Log.v("isFreeContentCountry","countryCodeValue -> NO TELEPHONY SERVICE")
                false
            }
        }

    /**
     * Only stores the context and marks the object ready; the repository is built later, on the
     * first lookup.
     */
    fun init(context: Context) {
        this.context = context
        isReady = true
    }

    /**
     * Tries each slug of criteria.allSlugs in order and returns the first match, localized; when
     * none matches it still returns displayCategory(null, ...), so the result for a miss depends
     * on displayCategory.
     */
    fun getCategoryByCriteria(criteria: SlugCriteria): Category? {
        for (candidate in criteria.allSlugs) {
            val category = getRepository().findCategory(candidate)
            if (category != null) return displayCategory(category, LocaleHelper.resolve(context))
        }
        return displayCategory(null, LocaleHelper.resolve(context))
    }

    /**
     * Looks up the default category id under the current language's slugs, then falls back to the
     * category stored under the bare language slug; if both miss, it logs a NullPointerException
     * instead of throwing and passes null to displayCategory.
     */
    fun getDefaultCategory(): Category {
        val criteria = SlugCriteria(
            LanguageSlugs.getLanguage(),
            listOf(SlugNormalizer.toSearchSlug(CategoryId.Default.id))
        )
        var category: Category? = null
        for (candidate in criteria.allSlugs) {
            category = getRepository().findCategory(candidate)
            if (category != null) break
        }
        // Second chance: the category stored under the language slug itself.
        category = orDefaultCategory(category)

        if (category == null) {
            Logger.logException(NullPointerException("Cannot fetch default category: ${criteria.allSlugs.joinToString()}"))
        }
        return displayCategory(category, LocaleHelper.resolve(context))
    }

    /** Every category of the content, as shown (getAllCategories). */
    val allQuotes: List<Category>
        get() = getAllCategories()

    /** The category stored under [name] (its slug), as shown; null when there is none. */
    fun getCategory(name: String): Category? = getCategoryBySlug(name)

    /**
     * Most slug lookups here end in this method, which localizes with the stored context's locale.
     */
    fun getCategoryBySlug(slug: String): Category? =
        displayCategory(getRepository().findCategory(slug), LocaleHelper.resolve(context))

    fun getQuotesForPair(pair: String): List<UserQuote> =
        getRepository().getQuotesForPairs(pair)

    fun getAllLevels(): List<String> =
        getRepository().getLevels()

    fun getQuotesForLevel(level: String): List<UserQuote> =
        getRepository().getQuotesForLevel(level)

    fun getSelectedCategoryId(): String =
        getRepository().getSelectedCategoryId()

    fun getAllCategories(): List<Category> =
        displayCategories(getRepository().getAllCategories(), LocaleHelper.resolve(context))

    /**
     * Takes the sections from getSections(true) and maps them with a default SectionMapper, then
     * localizes each section's categories and freezes them into an immutable list.
     */
    fun getCategoriesWithQuotes(): List<Section> =
        mapSections(getRepository().getSections(true), SectionMapper.create()).map { section ->
            section.copy(
                categories = displayCategories(section.categories, LocaleHelper.resolve(context)).toImmutableList()
            )
        }

    /**
     * Unlike most lookups, this resolves the locale and builds the section mapper from the
     * caller's context; the repository still comes from the stored context.
     */
    fun getVisibleCategories(context: Context): List<Section> {
        // Reframe-thoughts categories are kept only while the assistant is enabled.
        val hasLockedContent = AssistantManager.isEnabled()
        return mapSections(getRepository().getCategorySections(), SectionMapper.forContext(context, getRepository()))
            .mapNotNull { section ->
                val filtered = section.categories.filterNot {
                    // Hide reframe-thoughts categories unless the assistant is enabled
                    (it.isReframeThoughts && !hasLockedContent) ||
                            // Hide default general category for language category (use language slug)
                            (LanguageConfig.isEnabled() && LanguageConfig.isDefaultGeneral(it.id))
                }
                // Drops a section only when filtering emptied it: 3 categories that are all hidden
                // give null, while a section with 0 categories to begin with is kept.
                if (filtered.isEmpty() && section.categories.isNotEmpty()) null
                else section.copy(
                    categories = displayCategories(filtered, LocaleHelper.resolve(context)).toImmutableList()
                )
            }
    }

    /**
     * The default context comes from AppDependencies, so callers without a Context at hand can use
     * this.
     */
    fun getCategories(context: Context = AppDependencies.getAppContext()): List<Category> =
        displayCategories(getRepository().getCategoryList(), LocaleHelper.resolve(context))

    /**
     * The app's own categories that need no premium (buildDefaultCategories without the premium
     * ones); FreeMarker keeps them free.
     */
    fun categories(context: Context): List<Category> =
        buildDefaultCategories(context).filterNot { it.isPremium }

    fun getSubCategories(context: Context): List<Category> =
        displayCategories(getRepository().getSubCategories(), LocaleHelper.resolve(context))

    fun getQuote(quoteId: String): UserQuote? =
        getRepository().findQuote(quoteId)

    /**
     * The values are the quotes found for each id, typed nullable.
     */
    fun getQuoteCategories(quoteId: List<String>): Map<String, UserQuote?> =
        getRepository().getQuotesByIds(quoteId)

    /** For each quote id, the ids of the categories (tags) the quote is filed under. */
    fun getQuotesById(quoteIds: List<String>): Map<String, List<String>> =
        getRepository().getCategoryIdsByQuoteIds(quoteIds)

    /**
     * Lowercasing with Locale.ROOT keeps the query independent of the device locale, for example
     * the Turkish dotted I; the default general category is hidden while the language config is
     * enabled.
     */
    fun searchCategories(search: String): List<Category> {
        val searchString = search.lowercase(Locale.ROOT)
        val filtered = getRepository().search(searchString).filterNot {
            // Hide default general category for language category (use language slug)
            LanguageConfig.isEnabled() && LanguageConfig.isDefaultGeneral(it.id)
        }
        return displayCategories(filtered, LocaleHelper.resolve(context))
    }

    /**
     * Builds the fixed built-in categories in display order: Default (only with includeDefault),
     * Favorites, Collections (only without includeDefault), Own, PastQuotes. Either way the list
     * has 4 entries, and PastQuotes is the only non-premium one.
     */
    fun buildDefaultCategories(
        context: Context,
        includeDefault: Boolean = false,
    ): List<Category> = buildList {
        if (includeDefault) add(
            Category(
                id = CategoryId.Default.id,
                name = context.getString(R.string.default_category),
                isPremium = true
            )
        )

        add(
            Category(
                id = CategoryId.Favorites.id,
                name = context.getString(R.string.favorites),
                isPremium = true
            )
        )

        if (!includeDefault) {
            add(
                Category(
                    id = CategoryId.Collections.id,
                    name = context.getString(R.string.collections),
                    isPremium = true
                )
            )
        }

        add(
            Category(
                id = CategoryId.Own.id,
                name = context.getString(R.string.own_quotes),
                isPremium = true
            )
        )

        add(
            Category(
                id = CategoryId.PastQuotes.id,
                name = context.getString(R.string.past_quotes),
                isPremium = false
            )
        )
    }

    /**
     * Checks slug prefixes in a fixed order, so a slug that starts with more than one id takes the
     * first matching branch; strings come from ActivityTransitionHelper's localized resources
     * rather than LocaleHelper.
     */
    fun getCategoryName(categorySlug: String): String {
        Logger.debug("ContentManager", "getCategoryName() called with: categorySlug = $categorySlug")
        val resources = ActivityTransitionHelper.localizedResources(context)
        return when {
            categorySlug.startsWith(CategoryId.Own.id) -> resources.getString(R.string.own_quotes)
            categorySlug.startsWith(CategoryId.PastQuotes.id)-> resources.getString(R.string.past_quotes)
            categorySlug.startsWith(CategoryId.Favorites.id) -> resources.getString(R.string.favorites)
            categorySlug.startsWith(CategoryId.Mood.id) -> resources.getString(R.string.mood)
            // The !! throws if the assistant's reframe category has no name.
            categorySlug.startsWith(CategoryId.ReframeThougts.id) -> AssistantManager.getReframeCategory(context).name!!
            // An unknown collection gives an empty string, while other unknown slugs get the
            // category_not_found text.
            categorySlug.isCollectionsSlugs() ->
                CollectionRepository.findCollection(categorySlug)?.name ?: ""
            else -> getCategoryBySlug(categorySlug)?.name
                ?: ActivityTransitionHelper.localizedResources(context).getString(R.string.category_not_found)
        }
    }

    /**
     * Creates the repository from the stored context and the current AppConfig on the first call,
     * then reuses it.
     */
    private fun getRepository(): CategoryRepository {
        return repository ?: CategoryRepository(context, AppConfig.current()).also {
            repository = it
        }
    }

    private fun orDefaultCategory(category: Category?): Category? {
        return category ?: getRepository().findCategory(LanguageSlugs.getLanguage())
    }
}
