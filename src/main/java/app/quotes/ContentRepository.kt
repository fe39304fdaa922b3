/*
 * Serves categories, sections, quotes and word details from a ContentDatabase, and most methods
 * choose between two lookup paths according to FeatureFlags.isRemoteEnabled(). Reads go through
 * categoryDao() or categoryLister() and are keyed by a language code from languageCode(). That
 * code comes from LanguageSettings, or on the remote path is resolved from category rows held in
 * the volatile cachedCategories field. Incoming slugs pass through localizeSlug before any query,
 * which forces that cache to load first. Small mappers at the end turn rows into UserQuote,
 * Category or pairs.
 */
package app.quotes

import android.content.Context
import app.catalog.CatalogRepository
import app.catalog.CategoryCatalog
import app.collections.CollectionRepository as CollectionManager
import app.core.ContextUtils
import com.velmerel.managers.DatePatterns
import app.screen.Logger
import app.screen.LoggerRegistry as Loggers
import app.core.clean
import utils.toArrayList
import app.domain.listing.CategoryPairRow
import app.domain.listing.CategoryRow
import app.domain.listing.QuoteRow
import app.history.QuoteHistoryRepository
import app.model.misc.Section
import app.model.WordDetails
import app.model.WordSummary
import app.model.misc.toCategory
import app.sorting.ContentSortIndexLoader
import app.sorting.toEditableCategory
import app.sorting.toSection
import app.sorting.toUserCategory
import app.style.QuoteStyle
import app.transform.transformQuotes
import com.velmerel.AppConfig
import com.velmerel.DatabaseProvider
import com.velmerel.content.sources.RemoteContentDatasource
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.LanguageHelper
import com.velmerel.managers.LanguageSettings
import com.velmerel.managers.ReadStatusManager
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import com.velmerel.room.content.ContentDatabase
import com.velmerel.room.content.TranscriptionRow
import app.model.misc.Transcription
import featureflags.FeatureFlags
import kotlinx.coroutines.CoroutineDispatcher

/**
 * App-data implementation of [QuoteRepository].
 */
class ContentRepository(
    private val context: Context,
    private val database: ContentDatabase,
) : QuoteRepository {

    /**
     * Over the installed content database (AppConfig.current()). The content server's entries
     * reach the feed through [remoteDatasource] itself; this repository reads only the database.
     */
    constructor(context: Context, remoteDatasource: RemoteContentDatasource) :
            this(context, AppConfig.current())

    /**
     * Over the installed content database (AppConfig.current()). Callers run its reads on
     * [dispatcher] (ContentSourceProvider's, off the main thread); the reads themselves block.
     */
    constructor(context: Context, dispatcher: CoroutineDispatcher) :
            this(context, AppConfig.current())

    @Volatile
    private var cachedCategories: List<CategoryRow> = emptyList()

    /**
     * Always reports no sync in progress.
     */
    override fun isSyncing(): Boolean = false

    // ── Navigation ──

    override fun getSections(allowed: Boolean, protectedCats: Boolean): List<Section> {
        Logger.debug(TAG, "getSections: ")
        // On the remote path, or when no sort index loads, sections come straight from the
        // database through buildSections.
        if (FeatureFlags.isRemoteEnabled()) return buildSections()
        val index = ContentSortIndexLoader(languageCode = LanguageSettings.getLanguageCode()).load()
            ?: return buildSections()
        val rows = database.categoryDao().getCategoriesByLanguage(languageCode())
        // protectedCats picks the repository's catalog; otherwise a default catalog is used.
        val catalog = if (protectedCats) CatalogRepository.getCategoryCatalog()
        else CategoryCatalog.default()
        // Suppressed slugs are fetched only when the catalog is not the protected default;
        // otherwise nothing is excluded.
        val suppressed = if (!catalog.isProtectedDefault())
            CatalogRepository.getEmpty()
        else emptySet()
        // Holds every slug with a row for this language that is not suppressed, and these are the
        // categories allowed to show.
        val availableSlugs = rows.map { it.slug }.filter { it !in suppressed }.toSet()
        if (!catalog.isProtectedDefault()) {
            // Logs the catalog's free slugs that have no row; for example, free {a,b,c} with
            // availableSlugs {a} logs [b,c]. The set is not used for anything else.
            val missingFreeSlugs = catalog.getFreeSlugs().minus(availableSlugs)

            Loggers.loggers().forEach {
                it.log(TAG, "getSections: listed by the endpoint, not in the database = $missingFreeSlugs")
            }
        }

        // add returns false for a name already seen, so only the first section with each name
        // survives, after its categories are filtered.
        val seen = HashSet<Any?>()
        return index.sections
            .map { it.toSection(rows) }
            .map { section ->
                val cats = section.categories.filter { cat ->
                    val personal = CategoryManager.isPersonalCategory(cat.id)
                    // A non-personal category qualifies when it has a row or the catalog marks it
                    // visible.
                    val isAvailable = cat.id in availableSlugs || catalog.isVisible(cat.id)
                    // With allowed true only editable categories pass; with allowed false
                    // editability is ignored.
                    val visible = !allowed || cat.isEditable
                    // Equivalent to visible && (personal || isAvailable). A personal, non-editable
                    // category is dropped when allowed is true and kept when it is false.
                    when {
                        personal && visible -> true
                        !personal && isAvailable && visible -> true
                        else -> false
                    }
                }
                // Sections whose categories all fail the filter are still returned, with an empty
                // list.
                section.copy(categories = cats)
            }.filter { seen.add(it.name) }

    }

    override fun getCategoryByName(slug: String): Category? {
        val catalog = CatalogRepository.getCategoryCatalog()
        // Slugs the catalog does not mark visible return null before any database lookup.
        if (!catalog.isVisible(slug)) return null
        val suppressed = CatalogRepository.getEmpty()
        if (slug !in suppressed && database.categoryDao().findBySlug(slug, languageCode()) != null) return null
        return catalog.getCategory(slug)
    }

    /**
     * Returns every category row for the current language, mapped to Category.
     */
    override fun getAllQuotes(): List<Category> {
        Logger.debug(TAG, "getAllCategories() called")
        return database.categoryDao().getCategoriesByLanguage(languageCode())
            .map { it.toCategory() }
    }

    /**
     * Lookups are tried in order, and the first hit wins: CategoryManager2's list by exact id,
     * then a collection for special slugs, then the database by localized slug.
     */
    override fun getCategoryById(slug: String): Category? {
        Logger.debug(TAG, "getCategory() called with: slug = $slug")
        val cached = CategoryManager2.getCategoryList(ContextUtils.applicationContext(context))
        for (cat in cached) {
            if (cat.id == slug) return cached.firstOrNull { it.id == slug }
        }
        // Collections are consulted only for slugs DatePatterns.isSpecial accepts. A special slug
        // with no collection still falls through to the database.
        if (DatePatterns.isSpecial(slug)) {
            val collection = CollectionManager.findCollection(slug)
            if (collection != null) {
                return Category.fromCollection(collection, ContextUtils.applicationContext(context))
            }
        }
        return database.categoryDao().findBySlug(localizeSlug(slug), languageCode())
            ?.let { it.toCategory() }
    }

    // ── Quotes ──

    override fun getUserQuote(quoteId: String): UserQuote? {
        Logger.debug(TAG, "getQuote() called with: quoteId = $quoteId")
        // The content database is tried first. Only when it has no row is the widget table in the
        // app database checked, and that result gets source "widget", the default style and no
        // categories.
        findQuoteRow(quoteId)?.let { return rowToUserQuote(it) }
        DatabaseProvider.appDatabase().widgetDao().getWidgetQuote(quoteId)?.let { w ->
            return UserQuote(
                quote = w.text,
                categories = emptyList(),
                id = w.id,
                source = "widget",
                style = QuoteStyle.DEFAULT.toString()
            )
        }
        return null
    }

    override fun getQuotes(
        category: Array<String>,
        limit: Int,
        excludeRead: Boolean,
        filter: Boolean
    ): List<UserQuote?> {
        Logger.debug(TAG, "getQuotes() called with: category = $category, limit = $limit")

        // Both branches build a set of ids that the filter below removes from the result.
        val readIds = if (excludeRead) {
            QuoteHistoryRepository().getEntries(ReadStatusManager.getReadIds()).map { it.quoteId }.toMutableSet()
        } else {
            ReadStatusManager.getAllIds(ReadStatusManager.Status.Read, -1).toMutableSet()
        }

        val slugs = category.map { localizeSlug(it) }
        // When filter is set, filterList is asked first. A null result falls back to listTemplates
        // for the localized slugs.
        val rows = (if (filter) filterList(slugs) else null) ?: database.categoryLister()
            .listTemplates(slugs, languageCode())

        // Read rows are removed before take, so limit counts unread rows, and -1 means no limit.
        // For example, 10 rows with 3 read and limit 5 yield the first 5 of the 7 unread, which
        // then pass through transformQuotes.
        return rows.asSequence()
            .filter { it.id !in readIds }
            .let { if (limit == -1) it else it.take(limit) }
            .map { rowToUserQuote(it) }
            .let { transformQuotes(it) }
            .toList()


    }

    /**
     * Returns the categories for the localized slugs in the current language.
     */
    override fun filterQuotes(slugs: List<String>): List<Category> = database.categoryDao()
        .getCategoriesBySlugs(slugs.map { localizeSlug(it) }, languageCode())
        .map { it.toCategory() }

    override fun limitQuotes(slugs: List<String>, limit: Int): List<UserQuote> {
        val excluded = ReadStatusManager.getExcludedQuotes().toSet()
        // Slugs are turned into category rows, and each row's batchId becomes a string id for
        // takeFirst.
        val ids = database.categoryDao()
            .getCategoriesBySlugs(slugs.map { localizeSlug(it) }, languageCode())
            .map { it.batchId.toString() }
        // Enough extra rows are read to cover every excluded quote, so up to limit remain.
        val rows = database.categoryLister()
            .takeFirst(ids, if (limit < 0) limit else limit + excluded.size)
        return rows.map { rowToUserQuote(it) }.filter { it.id !in excluded }
            .let { if (limit < 0) it else it.take(limit) }
    }

    override fun getOccurrences(
        categoryIds: List<String?>,
        timestamp: Int,
        directionTimestamp: Int
    ): List<UserQuote> {
        // Arguments pass straight to pageTemplates, which pages rows by timestamp in the given
        // direction.
        val paged = database.categoryLister().pageTemplates(
            categoryIds, timestamp, languageCode(), directionTimestamp
        )
        return paged.map { rowToUserQuote(it) }
    }

    /**
     * Loads by word. clean() is applied to title, summary and content but not to reference.
     */
    override fun getQuoteDetail(word: String): WordDetails? {
        val row = database.categoryLister().loadCategory(word) ?: return null
        return WordDetails(
            row.title.clean(), row.summary.clean(), row.content.clean(), row.reference
        )
    }

    /**
     * Same mapping as getQuoteDetail, but the row is found with loadAsset by quote id.
     */
    override fun getQuoteSummary(quoteId: String): WordDetails? {
        val row = database.categoryLister().loadAsset(quoteId) ?: return null
        return WordDetails(
            row.title.clean(), row.summary.clean(), row.content.clean(), row.reference
        )
    }

    fun getWordSummary(word: String): WordSummary? {
        // Returns null when no template row matches the word.
        val row = database.categoryLister().loadTemplate(word) ?: return null
        return WordSummary(row.word, row.definition)
    }

    override fun getCollectionByPair(quoteId: String, word: String): WordSummary? {
        // Off the remote path only the definition from getWordSummary is returned, with no word.
        if (!FeatureFlags.isRemoteEnabled()) {
            return getWordSummary(word)?.definition?.let { WordSummary(definition = it) }
        }
        val lister = database.categoryLister()
        val lang = languageCode()
        val row =
            lister.loadPair(quoteId, lang) ?: (lister.searchList(word, lang).firstOrNull {
                it.text.substringBefore('@').trim() == word
            }?.let { lister.loadById(it.batchId) } ?: return null)
        // A non-blank word takes priority over the definition; if both are blank the result is
        // null.
        row.word?.takeIf { it.isNotBlank() }?.let { return WordSummary(word = it) }
        row.definition?.takeIf { it.isNotBlank() }?.let { return WordSummary(definition = it) }
        return null
    }

    override fun getQuotesByTag(quotes: String): List<Category> =
        database.categoryDao().getCategoriesForQuotes(quotes).map { it.toCategory() }

    /**
     * The categories the quote is filed under.
     */
    /** The entry [quoteId] (getUserQuote). */
    fun getQuote(quoteId: String): UserQuote? = getUserQuote(quoteId)

    /** The quotes of the categories with the given numeric ids (realmId), shared over [categoryCount] of them. */
    fun getQuotes(categoryIds: List<Int>, categoryCount: Int): List<UserQuote> =
        getQuotesFromCategories(categoryIds, categoryCount, CATEGORY_QUOTES_LIMIT)

    fun getCategoriesForQuote(quoteId: String): List<Category> =
        database.categoryDao().getCategoriesForQuotes(quoteId).map { it.toCategory() }

    /**
     * Every quote filed under the given category slugs in the current language, read or not.
     */
    fun getQuotesInCategories(vararg categoryIds: String): List<UserQuote> = database.categoryLister()
        .listTemplates(categoryIds.map { localizeSlug(it) }, languageCode())
        .map { rowToUserQuote(it) }

    /**
     * Up to limit quotes from the categories with the given ids, shared evenly: each of the
     * categoryCount categories gives at most limit / categoryCount of them.
     */
    fun getQuotesFromCategories(categoryIds: List<Int>, categoryCount: Int, limit: Int): List<UserQuote> {
        val perCategory = limit / categoryCount.coerceAtLeast(1)
        return categoryIds.flatMap { id ->
            database.categoryLister().takeFirst(listOf(id.toString()), perCategory)
        }.map { rowToUserQuote(it) }
    }

    /**
     * Always null off the remote path; blank text also yields null.
     */
    override fun getQuoteText(quoteId: String): String? {
        if (!FeatureFlags.isRemoteEnabled()) return null
        return database.categoryLister()
            .loadPair(quoteId, languageCode())
            ?.text?.takeIf { it.isNotBlank() }
    }

    override fun hasQuote(quoteId: String, currentLanguage: String): Boolean {
        val rows = database.categoryDao()
        val lister = database.categoryLister()

        // currentLanguage is used only off the remote path; otherwise the resolved code wins. The
        // batchIds of that language's category rows form the accepted set.
        val templateLanguages = rows.getCategoriesByLanguage(
            if (FeatureFlags.isRemoteEnabled()) languageCode() else currentLanguage
        ).map { it.batchId }
        // Unknown quotes return false. Otherwise the quote counts when any translation of its
        // batch has a langId in that set.
        val target = lister.getTemplate(quoteId) ?: return false
        val languages = rows.getTranslations(target.batchId)
        return languages.any { it.langId in templateLanguages }
    }

    // ── Search ──

    fun getSearchCategories(criteria: String): List<Category> {
        val catalog = CatalogRepository.getCategoryCatalog()
        // The result follows the catalog's searchSlugs order. Each slug uses its database row if
        // present, else the catalog category, and is dropped when both are missing.
        val slugs = catalog.searchSlugs(criteria)
        if (slugs.isEmpty()) return emptyList()

        // Suppressed slugs lose their row here, so they fall back to the catalog's version.
        val suppressed = CatalogRepository.getEmpty()
        val rows = database.categoryDao()
            .getCategoriesBySlugs(slugs, languageCode())
            .filter { it.slug !in suppressed }
            .associateBy { it.slug }

        return slugs.mapNotNull { rows[it]?.let { row -> row.toCategory() } ?: catalog.getCategory(it) }
    }

    override fun getTagQuotes(criteria: String): List<UserQuote> {
        Logger.debug(TAG, "findQuotes() called with: criteria = $criteria")
        // transformQuotes may yield nulls, which are removed before returning.
        return database.categoryLister().findByQuery(criteria, languageCode())
            .asSequence()
            .map { rowToUserQuote(it) }
            .let { transformQuotes(it) }
            .filterNotNull()
            .toList()
    }

    /**
     * Unlike getTagQuotes, matches are mapped without transformQuotes.
     */
    fun getWordMatches(word: String): List<UserQuote?> = database.categoryLister()
        .searchList(word, languageCode())
        .map { rowToUserQuote(it) }

    fun findCategories2(criteria: String): List<Category?> {
        Logger.debug(TAG, "findCategories() called with: criteria = $criteria")
        // Note the argument order: language first, then criteria.
        return database.categoryDao().searchByQuery(languageCode(), criteria)
            .map { it.toCategory() }
    }

    fun getCategoriesByQuoteIds(quote: List<String>): Map<String, List<*>> {
        val lister = database.categoryLister()
        val categories = database.categoryDao()
        // A single id uses getCategoriesFor directly. An empty or longer list takes the chunked
        // path, and an empty list gives an empty map.
        if (quote.size == 1) {
            val categoryList = categories.getCategoriesFor(quote.first())
            return mapOf(quote.first() to categoryList)
        } else {
            // Ids are sent in chunks of at most 999 to keep each query's bound parameters under
            // SQLite's classic variable limit. If two rows share a key, toMap keeps the later one.
            return quote.chunked(999).flatMap { chunk ->
                lister.distinctItems(chunk)
            }.map { toCategoryPair(it) }.toMap()

        }

    }


    // ── Categories ──

    fun getEditableUserCategories(): List<Category> {
        Logger.debug(TAG, "getEditableUserCategories: ")
        // Returns an empty list when the sort index for the current language fails to load.
        val index = ContentSortIndexLoader(languageCode = LanguageSettings.getLanguageCode()).load()
            ?: return emptyList()
        return index.editableUserCategories.map { it.toEditableCategory() }
    }

    fun getUserCategories(): List<Category> {
        Logger.debug(TAG, "getUserCategories: ")
        // Same load as getEditableUserCategories, reading userCategories instead.
        val index = ContentSortIndexLoader(languageCode = LanguageSettings.getLanguageCode()).load()
            ?: return emptyList()
        return index.userCategories.map { it.toUserCategory() }
    }

    fun getCategoryPairs(pair: String): List<Category> = when {
        // pair is used directly as the language code.
        FeatureFlags.isRemoteEnabled() -> database.categoryDao().getCategoriesByLanguage(pair)
            .map { it.toCategory() }

        else -> emptyList()
    }

    fun getCachedCategories(): List<CategoryRow> = when {
        // Off the remote path the cache is neither read nor loaded.
        FeatureFlags.isRemoteEnabled() -> cachedCategoriesOrLoad()
        else -> emptyList()
    }

    fun getQuoteTextsForLevel(level: String): List<String> = when {
        FeatureFlags.isRemoteEnabled() -> {
            val lang = languageCode()
            // Queries a single slug built from the level and language, so level "b1" with lang
            // "en" lists templates under "b1-en".
            database.categoryLister().listTemplates(
                listOf("$level-$lang"), lang
            ).map { it.text }
        }

        else -> emptyList()
    }

    fun getBaseLanguage(): String? = when {
        // Keeps the part before the first '-', so "pt-BR" gives "pt" and "en" stays "en".
        FeatureFlags.isRemoteEnabled() -> resolveLanguageCode().substringBefore('-')
        else -> null
    }


    // ── Manager calls ──

    /**
     * getQuotes with its usual defaults: all unread quotes (limit -1), the history's ids left out
     * when [mustLoadNotificationQuotes] is set, and quotes that transformQuotes drops left out.
     */
    fun getQuotes(
        category: Array<String>,
        limit: Int = -1,
        mustLoadNotificationQuotes: Boolean = false,
    ): List<UserQuote> = getQuotes(category, limit, mustLoadNotificationQuotes, false).filterNotNull()

    /**
     * The quotes of the categories named in [categories], where an entry may list several slugs
     * separated by commas ("a, b" reads a and b); blank slugs are skipped. Limit and flags as in
     * getQuotes.
     */
    fun getCategoryQuotes(
        categories: Array<String>,
        batchSize: Int,
        mustLoadNotificationQuotes: Boolean,
        mustFilterReadQuotes: Boolean,
    ): List<UserQuote> {
        val slugs = categories.flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }
        if (slugs.isEmpty()) return emptyList()
        return getQuotes(slugs.toTypedArray(), batchSize, mustLoadNotificationQuotes, mustFilterReadQuotes)
            .filterNotNull()
    }

    /** Quotes whose text or definition holds [text], in the current language (getTagQuotes). */
    fun searchQuotes(text: String): List<UserQuote> = getTagQuotes(text)

    /** Quotes whose text holds [word], in the current language (getWordMatches). */
    fun getQuotesByWord(word: String): List<UserQuote> = getWordMatches(word).filterNotNull()

    /**
     * The sections as getSections(false, true) gives them. With [deduplicateByCategory] a category
     * listed in several sections stays only in the first of them.
     */
    fun getSections(deduplicateByCategory: Boolean): List<Section> {
        val sections = getSections(false, true)
        if (!deduplicateByCategory) return sections
        val seen = HashSet<String>()
        return sections.map { section ->
            section.copy(categories = section.categories.filter { seen.add(it.id) }.toArrayList())
        }
    }

    /** The categories of the current language as the database lists them (getAllQuotes). */
    fun getCategories(): List<Category> = getAllQuotes()

    /**
     * The categories of the current language in their sort order; categories without a numeric
     * order come last, in database order.
     */
    fun getCategoryList(): List<Category> =
        getAllQuotes().sortedBy { it.order?.toIntOrNull() ?: Int.MAX_VALUE }

    /**
     * The database's categories of the current language followed by the sort index's user
     * categories that the database does not hold (by id).
     */
    fun getAllCategories(): List<Category> {
        val stored = getAllQuotes()
        val ids = stored.map { it.id }.toHashSet()
        return stored + getUserCategories().filter { ids.add(it.id) }
    }

    /** Categories whose name matches [criteria] in the database (findCategories2). */
    fun searchCategories(criteria: String): List<Category> = findCategories2(criteria).filterNotNull()

    /** The catalog's matches for [criteria] as typed (getSearchCategories). */
    fun searchCategoriesExact(criteria: String): List<Category> = getSearchCategories(criteria)

    /**
     * The quotes of every category the content holds for the language [pair] (getCategoryPairs);
     * empty when it holds none.
     */
    fun getCollectionByPair(pair: String): List<UserQuote> {
        val ids = getCategoryPairs(pair).map { it.id }
        if (ids.isEmpty()) return emptyList()
        return getQuotesInCategories(*ids.toTypedArray())
    }

    /** The word and definition of the entry whose word is [name] (getWordSummary). */
    override fun getCollectionByName(name: String): WordSummary? = getWordSummary(name)


    // ── Helpers ──

    private fun findQuoteRow(quoteId: String): QuoteRow? {
        val lister = database.categoryLister()
        // Off the remote path only the plain id lookup runs. On it, the keyed lookup in the
        // current language comes first and the plain id is the fallback.
        if (!FeatureFlags.isRemoteEnabled()) return lister.getTemplate(quoteId)
        return lister.getTemplateByKey(quoteId, languageCode())
            ?: lister.getTemplate(quoteId)
    }

    private fun localizeSlug(slug: String): String = when {
        // Off the remote path slugs are used unchanged.
        !FeatureFlags.isRemoteEnabled() -> slug
        else -> {
            // Makes sure the category cache is loaded before translating.
            resolveLanguageCode()
            FeatureFlags.translate(slug)
        }
    }

    /**
     * Issues one category query per section, in the order getSections returns them.
     */
    private fun buildSections(): List<Section> {
        val code = languageCode()
        val sectionDao = database.sectionDao()
        val categoryDao = database.categoryDao()
        return sectionDao.getSections(code).map { section ->
            Section(
                section.name, categoryDao.getCategoriesInSection(section.id).map { it.toCategory() }
                    .toArrayList()
            )
        }
    }

    /**
     * The result depends on the cached rows, and calling this forces them to load.
     */
    private fun resolveLanguageCode(): String = LanguageHelper.resolveCode(cachedCategoriesOrLoad())

    private fun cachedCategoriesOrLoad(): List<CategoryRow> {
        // The volatile field is read once into a local so the check and the return see the same
        // list. Two threads may both load, and the last write stays.
        var categories = cachedCategories
        if (categories.isEmpty()) {
            val loaded = database.categoryDao().allCategoryRows
            categories = loaded
            if (loaded.isNotEmpty()) {
                cachedCategories = loaded
                FeatureFlags.cacheCategories(loaded)
            }
        }
        return categories
    }

    /**
     * Off the remote path the stored setting is returned without touching the category cache.
     */
    private fun languageCode(): String {
        if (!FeatureFlags.isRemoteEnabled()) {
            return LanguageSettings.getLanguageCode()
        }
        return resolveLanguageCode()
    }

    private fun filterList(slugs: List<String>): List<QuoteRow>? = null

    // ── Mapper Helpers ──

    private fun rowToUserQuote(row: QuoteRow): UserQuote = UserQuote(
        quote = row.text,
        id = row.id,
    )

    /**
     * Splits the value on commas, so "a,b" gives [a, b], and an empty value gives one empty
     * string.
     */
    private fun toCategoryPair(row: CategoryPairRow): Pair<String, List<String>> =
        row.key to row.value.split(",")

    // ── Transcriptions ──

    /**
     * How the entry [quoteId] is pronounced; when the content has no transcription for the entry
     * itself, the transcription of its [word] in the current language.
     */
    fun getTranscription(quoteId: String, word: String): Transcription? {
        val transcriptions = database.transcriptionDao()
        return (transcriptions.findByContentId(quoteId) ?: transcriptions.findByWord(word, languageCode()))
            ?.toTranscription()
    }

    /** The entry's IPA between slashes ("/ˈbɑːroʊ/"); null when the content has none for it. */
    fun getQuoteTranscription(quoteId: String): String? =
        database.transcriptionDao().findByContentId(quoteId)
            ?.ipa?.takeIf { it.isNotBlank() }
            ?.let { "/${it.trim()}/" }

    /** How [word] is pronounced in the current language, as the content spells it. */
    fun getWordTranscription(word: String): Transcription? =
        database.transcriptionDao().findByWord(word.trim(), languageCode())?.toTranscription()

    private fun TranscriptionRow.toTranscription(): Transcription? =
        Transcription(
            respelling = respelling?.takeIf { it.isNotBlank() },
            ipa = ipa?.takeIf { it.isNotBlank() },
        ).takeIf { it.respelling != null || it.ipa != null }

    companion object {
        // Tag passed to Logger and Loggers for every message from this class.
        private const val TAG = "ContentRepository"
        private const val CATEGORY_QUOTES_LIMIT = 300
    }
}
