/*
 * Serves as a process-wide facade over a lazily created ContentRepository, turning raw repository
 * categories into display-ready Category objects through CategoryMapper with a context-specific
 * CategoryPipeline. initialize must run before any other call, because context is a notNull
 * delegate and reading it earlier throws IllegalStateException. Section lists come from applying
 * decorators to repository sections, with the filtered variant also removing couples and hidden
 * categories. The free-rotation snapshot is merged with the server catalog and memoized in
 * snapshotCache by object identity.
 */
package com.velmerel.managers

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import app.catalog.CatalogRepository
import app.catalog.CategoryCatalog
import app.catalog.CategoryMapper
import app.catalog.CategoryPipeline
import app.catalog.FreeRotation
import app.category.SectionDecorator
import app.category.applyDecorators
import app.collections.CollectionRepository
import com.velmerel.AppConfig
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import quotes.CategoryDefaults
import com.velmerel.managers.SelectionStore as CategorySelectionManager
import app.quotes.ContentRepository
import content.HiddenCategories
import app.core.ContextUtils
import app.screen.Logger
import app.core.SectionUtils
import core.Slugs
import app.feed.SlugCriteria as CategoryCriteria
import app.model.misc.CategoryId
import category.CategoryKinds
import app.model.misc.Section
import kotlin.properties.Delegates
import com.velmerel.vocabulary.R.string as StringRes

object CategoryManager2 {

    /**
     * Keeps the rotation and catalog instances a merged snapshot was built from, so
     * getRotationSnapshot can tell by identity whether the stored result still applies.
     */
    private class CatalogSnapshot(
        val rotation: FreeRotation.CategorySnapshot,
        val serverCatalog: CategoryCatalog,
        val snapshot: FreeRotation.CategorySnapshot
    )

    /**
     * Set only by initialize; any method that reads it, including getRepository on its first
     * creation, throws until then.
     */
    private var context: Context by Delegates.notNull()

    @Volatile
    private var initialized = false

    @Volatile
    private var repository: ContentRepository? = null

    @Volatile
    private var snapshotCache: CatalogSnapshot? = null

    /**
     * Created on first use and stored, so later calls reuse the same repository.
     */
    private fun getRepository(): ContentRepository =
        repository ?: ContentRepository(context, AppConfig.current()).also { repository = it }

    fun setFreeContentOverride(value: Boolean?) {
        freeContentOverride = value
    }
    @Volatile
    private var freeContentOverride: Boolean? = null
    fun initialize(context: Context) {
        this.context = context
        this.initialized = true
    }

    /**
     * Falls back to the category stored under CategoryDefaults.defaultSlug(); the result is still
     * null if that lookup also finds nothing.
     */
    private fun orDefaultCategory(category: Category?): Category? =
        category ?: getRepository().getCategoryById(CategoryDefaults.defaultSlug())

    fun getQuotesByPair(pair: String) = getRepository().getCollectionByPair(pair)

    fun getUserQuoteById(quoteId: List<String>): Map<String, List<*>> =
        getRepository().getCategoriesByQuoteIds(quoteId)

    /** The category ids of each quote, keyed by quote id (the repository's getCategoriesByQuoteIds). */
    fun getQuoteCategories(quoteIds: List<String>): Map<String, List<String>> =
        getRepository().getCategoriesByQuoteIds(quoteIds).mapValues { (_, ids) -> ids.filterIsInstance<String>() }

    /** This object, for callers that reach it as a singleton instance. */
    val instance: CategoryManager2
        get() = this

    fun getUserQuote(quoteId: String): UserQuote? = getRepository().getUserQuote(quoteId)

    fun isInitialized() = initialized

    /**
     * Built-in ids map to localized strings, the reframe id to the assistant's name, and
     * collection slugs to the collection name, or an empty string when no collection is found. Any
     * other slug tries an id lookup, then a name lookup, then the localized untitled label.
     * Matching uses startsWith, so branch order matters: a slug that matches an earlier prefix
     * never reaches a later branch.
     */
    fun getCategoryName(categorySlug: String): String {
        Logger.debug("ContentManager", "getCategoryName() called with: categorySlug = $categorySlug")
        val ctx: Context = context
        val stringRes = ContextUtils.localized(ctx)

        return when {
            categorySlug.startsWith(CategoryId.Own.id) -> stringRes.getString(StringRes.own_quotes)
            categorySlug.startsWith(CategoryId.PastQuotes.id) -> stringRes.getString(StringRes.past_quotes)
            categorySlug.startsWith(CategoryId.Favorites.id) -> stringRes.getString(StringRes.favorites)
            categorySlug.startsWith(CategoryId.Mood.id) -> stringRes.getString(StringRes.mood)
            categorySlug.startsWith(CategoryId.ReframeThougts.id) ->
                AssistantManager.getAssistant(ctx).name!!
            Slugs.isCollection(categorySlug) -> CollectionRepository.findCollection(categorySlug)?.name.orEmpty()
            else -> {
                val category = findCategoryBySlug(categorySlug)
                category?.name
                    ?: findCategory(categorySlug)?.name
                    ?: ContextUtils.localized(context).getString(StringRes.untitled_category)
            }
        }
    }

    /**
     * Unlike getFilteredSections, keeps every category, with no couples or hidden filtering, and
     * builds decorators without the repository.
     */
    fun getCategorySections(): List<Section> {
        val rawSections = getRepository().getSections(true)

        val decorators = SectionDecorator.buildSections()

        return rawSections.applyDecorators(decorators).map { section ->
            section.copy(
                categories = SectionUtils.toStableList(
                    CategoryMapper.mapAll(section.categories, CategoryPipeline.createPipelines(context))
                )
            )
        }
    }

    fun getFilteredSections(context: Context): List<Section> {
        val showCoupleQuestions = AssistantManager.isCouplesModeEnabled()

        val raw = getRepository().getSections(
            deduplicateByCategory = true
        )

        val decorators = SectionDecorator.buildSectionsWithRepository(
            context = context,
            repository = getRepository()
        )

        val decorated = raw.applyDecorators(decorators)

        // A section whose categories were all filtered out is dropped, but a section that was
        // empty to begin with is kept. Example: a section holding only a couples category while
        // couples mode is off becomes empty and returns null, while a section with no categories
        // passes through.
        return decorated.mapNotNull { section ->
            val allowed = section.categories.filter { showCoupleQuestions || !CategoryKinds.isCouples(it) }
                .filter { !HiddenCategories.isEnabled() || !HiddenCategories.isHidden(it.id) }
            if (allowed.isEmpty() && section.categories.isNotEmpty()) null
            else section.copy(
                categories = SectionUtils.toStableList(
                    CategoryMapper.mapAll(allowed, CategoryPipeline.createPipelines(context))
                )
            )
        }
    }

    fun getCategoriesOrdered(context: Context): List<Category> {
        return CategoryMapper.mapAll(
            getRepository().getCategoryList(),
            CategoryPipeline.createPipelines(context)
        )
    }

    /**
     * The default argument lets callers omit the context; unlike getCategoriesOrdered, this reads
     * getCategories rather than getCategoryList.
     */
    fun getCategoryList(context: Context = ServiceLocator.getContext()): List<Category> {
        // The lock pass reads the own mix, whose fallback looks the default category up in this
        // list again: that inner lookup gets the categories without the passes.
        if (buildingList.get() == true) return getRepository().getCategories()
        buildingList.set(true)
        try {
            return CategoryMapper.mapAll(getRepository().getCategories(), CategoryPipeline.createPipelines(context))
        } finally {
            buildingList.set(false)
        }
    }

    private val buildingList = ThreadLocal<Boolean>()

    /** The repository's categories as display categories (getCategoryList). */
    fun getCategories(): List<Category> = getCategoryList()

    /** The category with id [slug] (findCategoryBySlug). */
    fun getCategory(slug: String): Category? = findCategoryBySlug(slug)

    fun getAllQuotes() = getRepository().getAllQuotes()

    fun getQuotesByLevel(level: String) = getRepository().getQuoteTextsForLevel(level)

    fun getVersion(): String? {
        return getRepository().getBaseLanguage()
    }

    /**
     * Returns null when free rotation is unavailable. It returns the plain rotation snapshot when
     * the catalog has no server free slugs. Otherwise it returns the snapshot combined through
     * withListed with the catalog's visible and listed slugs.
     */
    fun getRotationSnapshot(): FreeRotation.CategorySnapshot? {
        if (!FreeRotation.isAvailable()) return null
        val language = LanguageSettings.currentLanguage()
        val snapshot = FreeRotation.getSnapshot(language) { getRepository().getAllCategories() }
        val catalog = CatalogRepository.getCatalog(language)
        val listed = catalog.serverFreeSlugs ?: return snapshot

        // Reuses the last merged snapshot while rotation and catalog are the same instances.
        val cached = snapshotCache
        // Identity comparison means a new rotation or catalog object always triggers a rebuild,
        // even if its contents are equal.
        return if (cached != null && cached.rotation === snapshot && cached.serverCatalog === catalog) {
            cached.snapshot
        } else snapshot.withListed(catalog.visibleSlugs, listed).also {
            snapshotCache = CatalogSnapshot(
                snapshot,
                catalog,
                it
            )
        }
    }

    /**
     * With the catalog disabled, returns the results of the lowercased query in repository order,
     * minus hidden categories. With it enabled, it adds exact matches for the query as typed and
     * keeps the first entry per id. It then puts names for which CategoryCatalog.matches is true
     * before the rest, because descending order ranks true above false, and sorts each group by
     * name ignoring case, with a null name treated as empty.
     */
    fun searchCategories(search: String): List<Category> {
        val raw = getRepository().searchCategories(search.lowercase())
        if (!CatalogRepository.isEnabled()) {
            return CategoryMapper.mapAll(
                raw.filterNot { HiddenCategories.isEnabled() && HiddenCategories.isHidden(it.id) },
                CategoryPipeline.createPipelines(context)
            )
        }
        val priority = getRepository().searchCategoriesExact(search)
        val merged = (raw + priority).distinctBy { it.id }
            .filterNot { HiddenCategories.isEnabled() && HiddenCategories.isHidden(it.id) }
        val mapped = CategoryMapper.mapAll(merged, CategoryPipeline.createPipelines(context))
        return mapped.sortedWith(
            compareByDescending<Category> { CategoryCatalog.matches(it.name ?: "", search) }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" }
        )
    }

    fun getVisibleCategories(): List<Category> {
        return CategoryMapper.mapAll(
            getRepository().getAllCategories(),
            CategoryPipeline.createPipelines(context)
        )
    }

    /**
     * Example: includeFilters false yields Favorites, Collections, Own, PastQuotes; true yields
     * Default, Favorites, Own, PastQuotes. Every entry except PastQuotes is premium.
     */
    fun buildDefaultCategories(context: Context, includeFilters: Boolean = false): List<Category> = buildList {
        if (includeFilters) {
            add(
                Category(
                    id = CategoryId.Default.id,
                    name = context.getString(StringRes.default_category),
                    isPremium = true
                )
            )
        }
        add(
            Category(
                id = CategoryId.Favorites.id,
                name = context.getString(StringRes.favorites),
                isPremium = true
            )
        )
        if (!includeFilters) {
            add(
                Category(
                    id = CategoryId.Collections.id,
                    name = context.getString(StringRes.collections),
                    isPremium = true
                )
            )
        }
        add(
            Category(
                id = CategoryId.Own.id,
                name = context.getString(StringRes.own_quotes),
                isPremium = true
            )
        )
        add(
            Category(
                id = CategoryId.PastQuotes.id,
                name = context.getString(StringRes.past_quotes),
                isPremium = false
            )
        )
    }

    /**
     * Decides by the network country ISO code reported by TelephonyManager, uppercased before
     * comparing, and not by the device locale. Without a telephony service it returns false.
     */
    fun isFreeContentCountry(): Boolean {
        val freeCountries = listOf("IN")

        return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.let { tm ->
                tm.networkCountryIso.uppercase().also {
                    Logger.debug("isFreeContentCountry", "countryCodeValue -> $it")
                }.let {
                    it in freeCountries
                }
            } ?: run {
            Log.v("isFreeContentCountry", "countryCodeValue -> NO TELEPHONY SERVICE")
            false
        }
    }

    /**
     * Requires both the free-rotation feature and a network country in the free list.
     */
    fun isFreeContentAvailable(): Boolean {
        return FreeRotation.isAvailable() && isFreeContentCountry()
    }

    /**
     * Tries the criteria's slugs in the order slugs() yields them and maps the first category the
     * repository finds.
     */
    fun findCategoryByCriteria(criteria: CategoryCriteria): Category? {
        return CategoryMapper.map(
            criteria
                .slugs()
                .firstNotNullOfOrNull { id -> getRepository().getCategoryById(id) },
            CategoryPipeline.createPipelines(context)
        )
    }

    fun findCategory(slug: String): Category? {
        return CategoryMapper.map(
            getRepository().getCategoryByName(slug),
            CategoryPipeline.createPipelines(context)
        )
    }

    fun findCategoryBySlug(slug: String): Category? {
        return CategoryMapper.map(
            getRepository().getCategoryById(slug),
            CategoryPipeline.createPipelines(context)
        )
    }

    /**
     * Looks up the default slug and the user's selection for the Default id in the order
     * CategoryCriteria.slugs() yields them, then applies orDefaultCategory. If both still fail, it
     * records a NullPointerException naming the tried slugs instead of throwing, and passes the
     * possibly null result to CategoryMapper.map.
     */
    fun getDefaultCategory(): Category? {
        val criteria = CategoryCriteria(
            CategoryDefaults.defaultSlug(),
            CategorySelectionManager.getSelection(CategoryId.Default.id)
        )

        val category = criteria
            .slugs()
            .firstNotNullOfOrNull { id -> getRepository().getCategoryById(id) }

        val withFallback = orDefaultCategory(category)
        if (withFallback == null) {
            Logger.recordException(
                NullPointerException(
                    "Cannot fetch default category: ${criteria.slugs().joinToString()}"
                )
            )
        }

        return CategoryMapper.map(
            withFallback,
            CategoryPipeline.createPipelines(context)
        )
    }
}
