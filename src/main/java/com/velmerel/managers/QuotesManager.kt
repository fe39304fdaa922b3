/*
 * Builds the quote lists the app shows, merging favorites, own, past, mood, collection, assistant,
 * remote and category sources into one flow. Most callers go through getQuotes,
 * getQuotesForCategories or getQuotesForCategorySlug, which route a slug to its source. Results
 * then pass through muted-word and muted-quote filters and are deduplicated. When read history
 * leaves a list empty, they reset QuoteHistory and retry. A shared ContentRepository, created
 * lazily from the context given to initialize, serves every repository read, so initialize must
 * run before any of them.
 */
package com.velmerel.managers

import android.content.Context
import app.model.misc.CategoryId
import catalog.placeholderFor
import com.velmerel.AppModule
import com.velmerel.content.sources.RemoteContentDatasource
import com.velmerel.managers.assistant.AssistantQuotes
import com.velmerel.managers.muted.MutedManager
import com.velmerel.managers.FavoritesManager as UserFavorites
import com.velmerel.managers.OwnQuotesManager as OwnQuotes
import com.velmerel.managers.PastQuotesManager as PastQuotes
import com.velmerel.managers.MoodManager as MoodCategories
import com.velmerel.managers.muted.MutedContentFilter as MutedQuoteFilter
import com.velmerel.managers.muted.MutedWordDetector
import com.velmerel.managers.muted.MutedManager as MutedWordsStore
import com.velmerel.model.Routine
import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import featureflags.FeatureFlags
import featureflags.Feature as IFeatureFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collections.CollectionRepository as CollectionsManager
import placeholders.PlaceholderChecker.hasPlaceholder
import quotes.CategoryDefaults
import app.quotes.ContentRepository
import quotes.FreeContent
import com.velmerel.vocabulary.R
import selection.QuoteSelector
import selection.SubscriptionStore
import slugs.CategorySlugs
import app.screen.Logger
import utils.isCollectionId
import utils.limitTo
import utils.toArrayList
import java.util.Random
import java.util.regex.Pattern
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

object QuotesManager {
    /**
     * Reading this before initialize has set it throws IllegalStateException, which is how the
     * notNull delegate reports a missing value.
     */
    private var context: Context by Delegates.notNull()

    private val retryingCategories = ThreadLocal<Boolean>()

    /**
     * Built on first access and then reused, so it captures whatever context was set at that
     * moment; later initialize calls do not rebuild it.
     */
    private val quotesRepositoryLazy: Lazy<ContentRepository> = lazy {
        ContentRepository(
            context = context,
            remoteDatasource = AppModule.provideRemoteDatasource()
        )
    }

    @JvmName("assignContext")
    private fun setContext(context: Context) {
        this.context = context
    }

    fun initialize(context: Context) {
        setContext(context)
    }

    private fun getQuotesRepository(): ContentRepository = quotesRepositoryLazy.value

    fun getQuotes(
        categorySlug: String,
        quoteLength: QuoteLength = QuoteLength.Unlimited,
        mustLoadNotificationQuotes: Boolean = false,
        mustFilterReadQuotes: Boolean = false,
        batchSize: Int = 100,
    ): ArrayList<UserQuote> {
        // Public entry point that always allows the one history-reset retry inside loadQuotes,
        // because localDataOnly starts as false.
        return loadQuotes(
            categorySlug,
            quoteLength,
            mustLoadNotificationQuotes,
            mustFilterReadQuotes,
            batchSize,
            false
        )
    }

    private fun loadQuotes(
        categorySlug: String,
        quoteLength: QuoteLength = QuoteLength.Unlimited,
        mustLoadNotificationQuotes: Boolean = false,
        mustFilterReadQuotes: Boolean = false,
        batchSize: Int,
        localDataOnly: Boolean
    ): ArrayList<UserQuote> {

        // Special slugs are checked by prefix in a fixed order before the generic category
        // branches. The user-owned sources fall back to the default category when they are empty.
        // Every branch's result then goes through the muted filters and distinct.
        val loadedQuotes = when {
            categorySlug.startsWith(CategoryId.Favorites.id) -> UserFavorites.getFavorites().getOrDefaultQuotes()
            categorySlug.startsWith(CategoryId.Own.id) -> OwnQuotes.getOwnQuotes().getOrDefaultQuotes()
            categorySlug.startsWith(CategoryId.PastQuotes.id) -> PastQuotes.getPastQuotes().getOrDefaultQuotes()
            categorySlug.startsWith(CategoryId.Mood.id) -> loadMoodQuotes(mustLoadNotificationQuotes).getOrDefaultQuotes()
            categorySlug.isCollectionId() -> getCollectionQuotes(categorySlug).getOrDefaultQuotes()
            categorySlug == CategoryId.ReframeThougts.id -> AssistantQuotes.getQuotes().getOrDefaultQuotes()

            categorySlug.startsWith(CategoryId.Default.id) && ContentRules.applies(UserPreferences.getSettings()) -> {
                loadCategoryQuotes(
                    categorySlug, batchSize, mustLoadNotificationQuotes, mustFilterReadQuotes
                ).filterReadQuotes(
                    mustFilterReadQuotes = mustLoadNotificationQuotes
                )
            }

            else -> {
                loadCategoryQuotes(
                    categorySlug, batchSize, mustLoadNotificationQuotes, mustFilterReadQuotes
                ).filterReadQuotes(
                    mustFilterReadQuotes = mustLoadNotificationQuotes
                )
            }
        }.removeMutedWordQuotes().distinct().toArrayList()

        // With a length limit, quotes longer than quoteLength.maxLength are dropped and the rest
        // shuffled, and no retry happens. Without a limit, an empty result clears the history and
        // reloads once. Because that reload passes localDataOnly = true, it cannot recurse again.
        val shortQuotes: List<UserQuote> = if (quoteLength != QuoteLength.Unlimited) {
            loadedQuotes.filter { it.quote.length <= quoteLength.maxLength }.shuffled()
        } else {
            if (loadedQuotes.isEmpty() && !localDataOnly) {
                QuoteHistory.reset()
                loadQuotes(
                    categorySlug,
                    quoteLength,
                    mustLoadNotificationQuotes,
                    mustFilterReadQuotes,
                    batchSize,
                    true
                )
            } else {
                loadedQuotes
            }
        }
        return shortQuotes.toArrayList()
    }

    private fun loadMoodQuotes(mustLoadNotificationQuotes: Boolean = false): ArrayList<UserQuote> {
        // Each mood category is loaded on its own; a category with no quotes borrows the mood
        // default category's quotes instead, before read filtering.
        val moodQuoteCategories = MoodCategories.getMoodCategories()

        val quotesByCategory = moodQuoteCategories.map { currentCategory ->
            var quotes = getQuotesRepository().getQuotes(
                arrayOf(currentCategory),
                mustLoadNotificationQuotes = mustLoadNotificationQuotes
            )
            if (quotes.isEmpty()) {
                quotes = getQuotesRepository().getQuotes(
                    arrayOf(MoodCategories.getDefaultCategory()),
                    mustLoadNotificationQuotes = mustLoadNotificationQuotes
                )
            }
            quotes.filterFinishedQuotes(
                currentCategory,
                mustFilterReadQuotes = mustLoadNotificationQuotes
            )
        }

        val finalQuotes = quotesByCategory.flatten().toMutableList()

        val moodQuoteDefaultCategories = listOf(
            MoodCategories.getPrimaryPrefix() + "general",
            MoodCategories.getSecondaryPrefix() + "general"
        )

        // The general mood categories get extra default quotes equal to a third of what was
        // loaded. For example, 60 mood quotes add up to 20 default quotes (integer division).
        if (moodQuoteCategories.any { it in moodQuoteDefaultCategories }) {
            finalQuotes.addAll(
                loadDefaultQuotes(
                    numQuotes = finalQuotes.size / 3,
                    mustLoadNotificationQuotes = mustLoadNotificationQuotes
                )
            )
        }

        return finalQuotes.toArrayList()
    }

    /**
     * Tries three lookups in order and stops at the first non-empty one: the slug resolved through
     * CategorySlugs, then the raw string, then CategoryDefaults' default category.
     */
    private fun loadCategoryQuotes(
        commaSeparatedCategories: String,
        batchSize: Int = 100,
        mustLoadNotificationQuotes: Boolean = false,
        mustFilterReadQuotes: Boolean = false
    ): ArrayList<UserQuote> {
        var quotes = getQuotesRepository().getCategoryQuotes(
            arrayOf(CategorySlugs.resolve(commaSeparatedCategories)),
            batchSize,
            mustLoadNotificationQuotes,
            mustFilterReadQuotes
        )
        if (quotes.isEmpty()) {
            quotes = getQuotesRepository().getCategoryQuotes(
                arrayOf(commaSeparatedCategories),
                batchSize,
                mustLoadNotificationQuotes,
                mustFilterReadQuotes
            )
        }

        if (quotes.isEmpty()) {
            quotes = getQuotesRepository().getCategoryQuotes(
                arrayOf(CategoryDefaults.getDefaultCategory()),
                batchSize,
                mustLoadNotificationQuotes,
                mustFilterReadQuotes
            )
        }

        return quotes.toArrayList()
    }

    private fun getCollectionQuotes(slug: String): List<UserQuote> {
        // An unknown collection yields an empty list, which callers usually turn into default
        // quotes via getOrDefaultQuotes.
        return CollectionsManager.getCollection(slug)?.quotes() ?: emptyList()
    }

    private fun loadDefaultQuotes(
        numQuotes: Int,
        mustLoadNotificationQuotes: Boolean
    ): List<UserQuote> {
        val currentCategory = MoodCategories.getDefaultCategory()

        // Read quotes are removed here unless almost all are read, in which case
        // filterFinishedQuotes returns the full list.
        val quotes = getQuotesRepository()
            .getQuotes(arrayOf(currentCategory), mustLoadNotificationQuotes = mustLoadNotificationQuotes)
            .filterFinishedQuotes(
                categorySlug = currentCategory,
                mustFilterReadQuotes = mustLoadNotificationQuotes
            )

        // Shuffles only when there are enough quotes to pick numQuotes of them; a shorter list is
        // returned whole and in repository order.
        if (quotes.size >= numQuotes) {
            return quotes.asSequence().shuffled().take(numQuotes).toList()
        }
        return quotes
    }

    fun getQuotesForCategories(categoriesToLoad: List<String>, mustLoadNotificationQuotes: Boolean = false, mustFilterReadQuotes: Boolean = false): List<UserQuote> {
        // Splits a budget of 100 across the requested categories, so 3 categories get 33 each; an
        // empty list is treated as one category so the division never sees zero.
        val renderedQuotesNum = 100 / categoriesToLoad.size.coerceAtLeast(1)
        val categoryFilter = MutedManager.getCategoryFilter()

        // Muted categories are skipped; if every one is muted, the default category is loaded
        // instead.
        val validCategories = categoriesToLoad.filter { !categoryFilter.isMuted(it) }
            .ifEmpty { listOf(CategoryDefaults.getDefaultCategory()) }
        if (validCategories.size == 1) {
            validCategories.single() == "quotes"
        }

        val quotes: List<UserQuote> = validCategories.map { loadingCategory ->
            when {
                // These branches compare against localized string resources, unlike loadQuotes,
                // which compares against CategoryId ids.
                loadingCategory.startsWith(context.getString(R.string.favorites)) -> {
                    UserFavorites.getFavorites().limitTo(renderedQuotesNum)
                }

                loadingCategory.isCollectionId() -> {
                    getCollectionQuotes(loadingCategory).limitTo(renderedQuotesNum)
                }

                loadingCategory == context.getString(R.string.own_quotes) -> {
                    OwnQuotes.getOwnQuotes().limitTo(renderedQuotesNum)
                }

                loadingCategory == context.getString(R.string.past_quotes) -> {
                    PastQuotes.getPastQuotes().limitTo(renderedQuotesNum)
                }

                else -> {
                    getQuotes(
                        loadingCategory,
                        mustLoadNotificationQuotes = mustLoadNotificationQuotes,
                        mustFilterReadQuotes = mustFilterReadQuotes
                    ).limitTo(renderedQuotesNum)
                }
            }
        }.map {
            // Each per-category slice that came back empty is replaced by default-category quotes
            // before the slices are merged and shuffled.
            it.getOrDefaultQuotes()
        }.flatten()
            .removeMutedWordQuotes()
            .distinct()
            .shuffled()

        // Clears reading history and loads everything again when filtering left nothing.
        if (quotes.isEmpty() && retryingCategories.get() != true) {
            QuoteHistory.reset()
            retryingCategories.set(true)
            try {
                return getQuotesForCategories(categoriesToLoad, mustLoadNotificationQuotes, mustFilterReadQuotes)
            } finally {
                retryingCategories.set(false)
            }
        }

        // For notifications, QuoteSelector picks from the pool using the reading history;
        // otherwise the shuffled pool is returned as is.
        return if (mustLoadNotificationQuotes) {
            QuoteSelector().select(quotes, QuoteHistory.getHistory())
        } else {
            quotes
        }
    }

    fun getQuotesForCategorySlug(categorySlug: String, quotesLimit: Int = -1): List<UserQuote> {
        // Uses the same slug routing as loadQuotes but does no read-history filtering and no
        // default fallback for the user-owned sources. quotesLimit only reaches the category
        // branches, as the batch size.
        return when {
            categorySlug.startsWith(CategoryId.Favorites.id) -> {
                UserFavorites.getFavorites()
            }

            categorySlug.startsWith(CategoryId.Own.id) -> {
                OwnQuotes.getOwnQuotes()
            }

            categorySlug.startsWith(CategoryId.PastQuotes.id) -> {
                PastQuotes.getPastQuotes()
            }

            categorySlug.startsWith(CategoryId.Mood.id) -> {
                loadMoodQuotes()
            }

            categorySlug.isCollectionId() -> {
                getCollectionQuotes(categorySlug)
            }
            categorySlug == CategoryId.ReframeThougts.id -> {
                AssistantQuotes.getQuotes()
            }
            categorySlug.startsWith(CategoryId.Default.id) && ContentRules.applies(UserPreferences.getSettings()) -> {
                loadCategoryQuotes(categorySlug, quotesLimit)
            }

            else -> {
                loadCategoryQuotes(categorySlug, quotesLimit)
            }
        }.removeMutedWordQuotes().distinct()
    }

    /**
     * The quotes of one category, routed like getQuotesForCategorySlug. With no category an empty
     * slug is passed, which falls back to the default category.
     */
    fun getQuotesForCategory(category: Category?): List<UserQuote> =
        getQuotesForCategorySlug(category?.id ?: "")

    /** The quotes of the category [categoryId] (getQuotesForCategorySlug). */
    fun getQuotesForCategory(categoryId: String): List<UserQuote> = getQuotesForCategorySlug(categoryId)

    /** The quotes of every category of the content, in the current language. */
    fun getAllQuotes(): List<UserQuote> {
        val repository = getQuotesRepository()
        return repository.getQuotes(repository.getCategories().map { it.id }.toTypedArray())
    }

    /**
     * Keeps [quote] in the user's history (the past quotes), so a word opened from a notification
     * and left before it was practised is not lost.
     */
    fun saveQuote(context: Context, quote: UserQuote) {
        PastQuotes.addPastQuote(quote)
    }

    /** The quotes of the selected category (getCurrentCategoryQuotes), [limit] of them. */
    fun getCurrentCategoryFlow(limit: Int): Sequence<UserQuote> = getCurrentCategoryQuotes(limit)

    fun getCurrentCategoryQuotes(limit: Int = 100): Sequence<UserQuote> {
        // With no selected category an empty slug is passed, which loadCategoryQuotes eventually
        // replaces with the default category.
        val slug = CategoryManager.getSelectedCategory()?.id
        return loadCategoryQuotes(slug ?: "", limit).asSequence()
    }

    private fun List<UserQuote>.getOrDefaultQuotes(): List<UserQuote> {
        // Any empty source list becomes the default category's quotes, so callers rarely get an
        // empty list back.
        return ifEmpty {
            loadCategoryQuotes(CategoryId.Default.id)
        }
    }

    private fun getFallbackQuotes(categoryIds: List<String>): List<UserQuote> {
        if (categoryIds.isEmpty()) {
            // With no ids, the current category is used. Read quotes are removed with
            // filterReadQuotes' defaults, which allow the shuffle shortcut.
            return fetchQuotes { limit -> getCurrentCategoryQuotes(limit).toList() }.filterReadQuotes()
        }
        Logger.debug("QuotesManager", "fallback quotes for ${categoryIds.joinToString()}")
        val quotes = ArrayList<UserQuote>()
        // Try shorter quotes first and stop at the first length that yields results
        for (length in listOf(QuoteLength.Small, QuoteLength.Medium, QuoteLength.Long)) {
            for (categoryId in categoryIds) {
                quotes.addAll(fetchQuotes { limit -> getQuotes(categoryId, length, batchSize = limit) })
            }
            if (quotes.isNotEmpty()) {
                break
            }
        }
        // Last resort, only when FreeContent is enabled: muted-filtered quotes of the currently
        // selected category.
        if (quotes.isEmpty() && FreeContent.isEnabled()) {
            return fetchQuotes { limit ->
                getCurrentCategoryQuotes(limit).toList().removeMutedWordQuotes()
            }.filterReadQuotes()
        }
        return quotes
    }

    // Muted filter helpers
    private fun List<UserQuote>.removeMutedWordQuotes(): List<UserQuote> {
        // The muted-quote filter runs whether or not any muted words exist; the word pattern is
        // built only when valid, non-blank words remain.
        val mutedQuoteFilter = MutedManager.getQuoteFilter()
        val mutedWords = MutedWordsStore.mutedWords
            .filter { MutedWordDetector.isValid(it) }

        if (mutedWords.isEmpty()) {
            return removeMutedQuotes(mutedQuoteFilter)
        }

        val cleanWords = mutedWords
            .map { it.trim() }
            .filterNot { it.isEmpty() }
        val joinedMutedWords = cleanWords
            .joinToString("|") { Pattern.quote(it) }
        if (joinedMutedWords.isEmpty()) {
            return removeMutedQuotes(mutedQuoteFilter)
        }

        // Word boundaries and case-insensitive matching mean the muted words sad and fear hide
        // "Sad day" and "FEAR not", but not "sadness".
        val mutedWordsPattern = Pattern.compile("\\b(?:$joinedMutedWords)\\b", Pattern.CASE_INSENSITIVE)
        val triggerTopics = listOf("vocabulary", "zalrovia")
        val filtered = this.filterNot { q ->
            val quote = if (triggerTopics.contains("vocabulary")) {
                // Part-of-speech markers such as (n.) and (adj.) are removed from the text before
                // matching, so only the remaining text is checked.
                q.quote.replace("(n.)", "").replace("(v.)", "").replace("(adj.)", "").replace("(adv.)", "")
            } else q.quote
            mutedWordsPattern.matcher(quote).find()
        }
        return filtered.removeMutedQuotes(mutedQuoteFilter)
    }

    private fun List<UserQuote>.removeMutedQuotes(mutedQuoteFilter: MutedQuoteFilter?): List<UserQuote> {
        // A null filter means there are no per-quote mutes, so the list passes through unchanged.
        if (mutedQuoteFilter == null) return this
        return this.filter { q ->
            !mutedQuoteFilter.isMuted(q.idQuote(), q.quote)
        }
    }

    private fun isShortQuote(quote: UserQuote): Boolean {
        val word = quote.toWordEntry(withDefinition = true).word.trim()
        // Counts code points rather than UTF-16 units, so characters outside the Basic
        // Multilingual Plane count as one toward the 14-character limit on the quote's word entry.
        return word.codePointCount(0, word.length) <= 14
    }

    fun searchQuotes(text: String): List<UserQuote> =
        getQuotesRepository().searchQuotes(text)

    fun searchQuotesByWord(word: String): List<UserQuote> =
        getQuotesRepository().getQuotesByWord(word.lowercase())

    /** The entries whose text holds [word] (as [searchQuotesByWord]); the import picks the exact word. */
    fun searchByWord(word: String): List<UserQuote> = searchQuotesByWord(word)

    fun hasCategoryQuotes(categorySlug: String): Boolean {
        // Requests a single quote, which is enough to tell whether the resolved category has any
        // content.
        val batch = getQuotesRepository().getQuotes(
            arrayOf(CategorySlugs.resolve(categorySlug)),
            1
        )
        return batch.isNotEmpty()
    }

    fun filterShortQuotes(quotes: List<UserQuote>): List<UserQuote> =
        if (FreeContent.isEnabled()) quotes.filter(::isShortQuote) else quotes

    fun fetchQuotes(fetch: (Int) -> List<UserQuote>): List<UserQuote> =
        filterShortQuotes(fetch(if (FreeContent.isEnabled()) -1 else 100))

    fun applyMutedFilters(quotes: List<UserQuote>): List<UserQuote> =
        quotes.removeMutedWordQuotes()

    private fun List<UserQuote>.filterFinishedQuotes(
        categorySlug: String,
        mustFilterReadQuotes: Boolean,
    ): List<UserQuote> {
        // The texts of read quotes, narrowed to those in the subscription's allowed set when that
        // set applies.
        val readQuotes = getMutedFilteredQuotes(
            mustFilterReadQuotes = mustFilterReadQuotes,
        )
        val filteredQuotes = if (readQuotes.isNotEmpty()) {
            this.filter { !readQuotes.contains(it.quote) }
        } else {
            this
        }
        // When a third or fewer of the quotes would remain, the category counts as finished. The
        // event is logged and the unfiltered list is kept: with 90 quotes and 30 unread, all 90
        // are returned.
        if (filteredQuotes.size <= this.size / 3) {
            Analytics.logEvent(
                "Finished Category",
                mapOf("Category" to categorySlug)
            )
            return this
        }
        return filteredQuotes
    }

    private fun List<UserQuote>.filterReadQuotes(
        mustLoadNotificationQuotes: Boolean = true,
        mustFilterReadQuotes: Boolean = false,
    ): List<UserQuote> {
        val readQuotes = getUnmutedQuoteSet(
            mustFilterReadQuotes = mustFilterReadQuotes,
        )
        // subtract yields a set, so duplicates collapse while the list's first-seen order is kept.
        val filteredQuotes = this.subtract(readQuotes)
        Logger.debug("QuotesManager", "Removed ${this.size - filteredQuotes.size} read quotes")
        // When few unread quotes remain (under 300 and under a third of the input) and the flag is
        // on, the whole input, read quotes included, is shuffled instead.
        if (filteredQuotes.size < 300 && filteredQuotes.size < this.size / 3 && mustLoadNotificationQuotes) {
            return shuffled()
        }
        // Insert each quote near the end of the list at a small random offset
        val sortedQuotes = mutableListOf<UserQuote>()
        // Each quote is inserted up to nine places before the current end, keeping the order
        // roughly intact with local jitter. For example, with 5 already placed the offset is 0 to
        // 4, so the quote lands at index 1 to 5.
        filteredQuotes.forEach { quote ->
            val numQuotes = min(10, sortedQuotes.size)
            val randomAdjustment = if (numQuotes == 0) 0 else Random().nextInt(numQuotes)
            val index =
                sortedQuotes.size - randomAdjustment
            sortedQuotes.add(
                max(0, index),
                quote
            )
        }
        return sortedQuotes
    }

    private fun getMutedFilteredQuotes(
        mustFilterReadQuotes: Boolean,
    ): List<String> {
        // With no allowed set from getAllowedQuoteSet, every read text is returned.
        val allReadQuotes = QuoteHistory.getReadQuoteTexts()
        val allowedQuotes = getAllowedQuoteSet(
            mustFilterReadQuotes = mustFilterReadQuotes,
        ) ?: return allReadQuotes
        return allReadQuotes.filter { allowedQuotes.contains(it) }
    }

    private fun getUnmutedQuoteSet(
        mustFilterReadQuotes: Boolean,
    ): Set<UserQuote> {
        // Same narrowing as getMutedFilteredQuotes but on whole UserQuote objects, matched by
        // their quote text.
        val readQuotes = QuoteHistory.getReadQuotes().toSet()
        val allowedQuotes = getAllowedQuoteSet(
            mustFilterReadQuotes = mustFilterReadQuotes,
        ) ?: return readQuotes
        val allowedReadQuotes = readQuotes.filter { allowedQuotes.contains(it.quote) }
        return allowedReadQuotes.toSet()
    }

    private fun getAllowedQuoteSet(
        mustFilterReadQuotes: Boolean,
    ): Set<String>? {
        // Null means no narrowing: either the caller did not ask for it or there is no
        // subscription.
        if (!mustFilterReadQuotes) return null
        val subscriptionStore: SubscriptionStore = SubscriptionStore()
        if (subscriptionStore.getSubscription() == null) return null
        return subscriptionStore.getAllowedQuotes(QuoteHistory.getHistory())
    }

    suspend fun loadRemoteQuotes(collectionIdOrTemplate: String): Result<List<UserQuote>> {
        val datasource = AppContextHolder.getServices()[RemoteContentDatasource::class]?.value as RemoteContentDatasource
        // runCatching also catches coroutine cancellation, so it is rethrown here to keep
        // cancellation working. Other failures stay inside the returned Result.
        val result = runCatching {
            datasource.loadQuotes(collectionIdOrTemplate)
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }
        // Only successful results are muted-filtered; a failure passes through unchanged.
        return result.map { quotes ->
            applyMutedFilters(quotes)
        }
    }

    /** Loader that can mix remote widget IDs and local category IDs for a single feed. */
    suspend fun fetchQuotesForCategories(categoryIds: List<String>): List<UserQuote> {
        val remoteEnabled = FeatureFlags.isEnabled(IFeatureFlag.RemoteContentWidgets, false)
        // partition puts ids LocalContent reports as local first, so otherIds are local categories
        // and widgetIds are the remaining ids to fetch remotely.
        val (otherIds, widgetIds) = categoryIds.partition { LocalContent.isLocal(it) }

        if (!remoteEnabled || widgetIds.isEmpty()) {
            // Nothing to fetch remotely: fall back to local quotes
            return getFallbackQuotes(categoryIds)
        }
        val datasource = AppContextHolder.getServices()[RemoteContentDatasource::class]?.value as RemoteContentDatasource
        // Up to 50 remote quotes are fetched for the widget. Short-quote filtering applies to
        // them, local-category quotes are appended, and an empty or failed result falls back to
        // local quotes for every id.
        val widgetResult = runCatching { datasource.fetchByIds(widgetIds, "widget", 50) }
        widgetResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return widgetResult
            .map { filterShortQuotes(it) }
            .map { quotes ->
                if (otherIds.isNotEmpty()) quotes + getFallbackQuotes(otherIds) else quotes
            }
            .map { quotes ->
                quotes.ifEmpty { getFallbackQuotes(categoryIds) }
            }
            .getOrElse { getFallbackQuotes(categoryIds) }
    }

    suspend fun getEvnoNixQuotes(collectionId: String): List<UserQuote> {
        // Local ids have no remote mini-main content, so they return empty without a request; a
        // failed fetch also yields an empty list.
        if (LocalContent.isLocal(collectionId)) return emptyList()
        val datasource = AppContextHolder.getServices()[RemoteContentDatasource::class]?.value as RemoteContentDatasource
        return runCatching {
            datasource.fetchByIds(listOf(collectionId), "evnonix", 200)
        }.getOrElse {
            if (it is CancellationException) throw it
            emptyList()
        }
    }

    suspend fun getRoutineQuote(routine: Routine): UserQuote? {
        // Runs on the IO dispatcher, since every source it touches is loaded synchronously.
        return withContext(Dispatchers.IO) {
            Logger.debug("QuotesManager", "getQuote on thread ${Logger.threadName()}")
            val selectedCategories = routine.categories
            val quotes = ArrayList<UserQuote>()
            // Uses the currently selected category when the routine has none; null categories are
            // dropped, so an empty result returns null.
            val categoriesToLoad = (if (selectedCategories.isEmpty()) {
                listOf(CategoryManager.getSelectedCategory())
            } else {
                selectedCategories
            }).filterNotNull()
            categoriesToLoad.forEach { category ->
                quotes.addAll(getQuotesForCategorySlug(category.id, 300))
            }
            val quote = quotes.randomOrNull() ?: return@withContext null
            // A quote with a placeholder but no filling gets one from the user's profile on a
            // copy, leaving the loaded quote unchanged.
            if (hasPlaceholder(quote.quote) && quote.placeholder.isEmpty()) {
                quote.copy(placeholder = listOfNotNull(placeholderFor(ProfileManager.getProfile())))
            } else {
                quote
            }
        }
    }

    /**
     * Loads the feed's quotes again, so that a change of the mutes (which every load filters by)
     * shows at once.
     */
    fun reload() {
        FeedManager.reloadFeed()
    }

    /**
     * Up to [limit] quotes of the category [categoryId] (routed as [getQuotesForCategorySlug] routes
     * it; a negative [limit] sets none); none for a null id.
     */
    fun quotesFromCategory(categoryId: String?, limit: Int): List<UserQuote> {
        val quotes = categoryId?.let { getQuotesForCategorySlug(it, limit) }.orEmpty()
        return if (limit >= 0) quotes.take(limit) else quotes
    }
}
