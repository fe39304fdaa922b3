/*
 * FeedManager keeps the feed's state in a StateFlow and keeps it in step with a FeedStore: the
 * init block copies every list of pages the store emits into that state, rebuilds sections and
 * clears the loading flag. reloadFeed fetches a FeedPage, retrying once, and decorates it in
 * buildFeed. It then gives the items to the store and resets the cursor and index, so the new
 * items reach the state through that same collector. Other calls either edit the state directly
 * (flags, ads) or pass through to the store (refresh, theme, page limit). processQuotes and
 * loadFeedWith run item lists through chained flow transforms, and all background work runs on one
 * scope on the Default dispatcher.
 */
package com.velmerel.managers

import com.velmerel.model.UserQuote
import com.velmerel.voices.VoiceDownloadWorker
import app.model.misc.CategoryId
import catalog.placeholderFor
import config.ContentFlags
import app.quotes.ContentRepository
import featureflags.Feature
import featureflags.FeatureFlagSync
import featureflags.FeatureFlags
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import feed.FeedItem
import feed.FeedPage
import app.feed.FeedState
import feed.FeedStore
import feed.setItems
import feed.FeedDecorator
import feed.FeedSections
import fetchers.FeedFetcher
import fetchers.RecommendationFetcher
import header.FeedHeaderSource
import sections.FeedSection
import app.theme.FontSettings
import text.isBlankQuote
import themes.ThemeSource as Theme
import app.collections.CollectionRepository as CollectionsManager
import utils.isCollectionId
import utils.logDebug
import com.velmerel.managers.OwnQuotesManager as OwnQuoteStore
import com.velmerel.managers.ThemeManager as ThemeSync

object FeedManager {

    @Volatile
    private var wordVoicePreload: Boolean = false
    /**
     * compareAndSet lets only the first caller read the flag and start the update listener; later
     * callers just return the cached value.
     */
    private val initialized = AtomicBoolean(false)

    // Downloads voice files for the quotes from the active card onwards.
    fun prefetchVoices(activeIndex: Int) {
        // With 20 items and activeIndex 5, upperBound is 8, so items 5..8 are taken. If
        // activeIndex is past the end, upperBound is smaller than it and the slice is empty. At
        // index 0 nothing is enqueued unless word-voice preload is on.
        scope.launch {
            val wordVoiceEnabled = ensureWordVoicePreload()
            if (activeIndex == 0 && !wordVoiceEnabled) return@launch
            val items = state.value.items
            // current + next 3 positions only
            val upperBound = minOf(activeIndex + 3, items.size - 1)
            val quotes = items.slice(activeIndex..upperBound)
                .map { it.quote }
                .filter { !OwnQuoteStore.contains(it) }
            VoiceDownloadWorker.enqueue(ServiceLocator.appContext(), quotes, wordVoiceEnabled)
        }
    }

    @Synchronized
    private fun ensureWordVoicePreload(): Boolean    {
        if (initialized.compareAndSet(false, true)) {
            wordVoicePreload = FeatureFlags.isEnabled(Feature.WordVoicePreload)

            // Keep it updated when the flags change at runtime
            scope.launch {
                // The first value this flow emits is skipped; each later emission reads the flag
                // again.
                FeatureFlagSync.updates().drop(1).collect {
                    wordVoicePreload = FeatureFlags.isEnabled(Feature.WordVoicePreload)
                }
            }
        }
        return wordVoicePreload
    }

    /**
     * Object initializers run in source order, so scope and state must stay declared above the
     * init block that uses them.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    private val state = MutableStateFlow(FeedState())
    val readOnlyState: StateFlow<FeedState> = state

    /**
     * Created on first access, which is the collector launched from init.
     */
    private val store by lazy { FeedStore() }

    // Mirrors the store's pages into this manager's state.
    init {
        scope.launch {
            store.observePages()
                .onEach { items ->
                    state.update {
                        it.copy(items = items, sections = FeedSections.of(items), isLoading = false)
                    }
                }
                .collect()
        }
    }

    fun refresh() {
        store.refresh()
    }

    /**
     * The same index also becomes the store's page limit.
     */
    fun setCurrentIndex(value: Int) {
        store.setPageLimit(value)
        state.update { it.copy(currentIndex = value) }
    }

    fun refreshSettings() {
        store.changeTheme(ThemeSync.currentTheme())
    }

    fun appendQuotes(newItems: List<UserQuote>) {
        logDebug("FeedManager", "Appending ${newItems.size} quotes")
        store.updateUserQuotes(newItems)
    }

    /**
     * Both getters look up the item at currentIndex; an index out of range gives null here and the
     * default theme below.
     */
    fun getCurrentQuote(): UserQuote? =
        state.value.items.getOrNull(readOnlyState.value.currentIndex)?.quote

    fun getCurrentQuoteMeta(): Theme =
        state.value.items.getOrNull(readOnlyState.value.currentIndex)?.theme ?: FontSettings.defaultTheme()

    /**
     * Order: placeholders for blank quotes, display fields, title and subtitle lookups,
     * translateIds (an unchanged pass), and then marks on the collected list.
     */
    suspend fun processQuotes(items: List<FeedItem>): List<FeedItem> = withContext(Dispatchers.IO) {
        return@withContext items.asFlow()
            .themeFlow()
            .translationFlow()
            .vocabularyFlow()
            .translateIds()
            .toList()
            .vocabularyMarks()
    }

    fun clearFeed() {
        store.dispose()
    }

    // Reloads the feed when any selected category passes the checker.
    fun reloadIfSpecialCollection() {
        if (CategoryManager.getOwnMixIds().any(CategoryManager::isFree)) {
            reloadFeed(null)
        }
    }

    // Counts the quotes of the single selected category and resets to the default
    // when it is empty. -1 means the count is not known here.
    fun checkEmptyCollection() {
        scope.launch {
            val mix = CategoryManager.getOwnMixIds()
            if (!CategoryManager.isSingleElement(mix)) return@launch
            // Favorites is tested before Own. A selected collection that isn't found, or any other
            // id, gives -1, and only 0 resets. For example, a sole Favorites selection with no
            // favorites triggers the reset.
            val count = when {
                CategoryId.Favorites.id in mix -> FavoritesManager.countFavorites()
                CategoryId.Own.id in mix -> OwnQuoteStore.getAll().size
                isCollectionId(mix[0]) -> CollectionsManager.getById(mix[0])?.quotes()?.size ?: -1
                else -> -1
            }
            if (count == 0) CategoryManager.resetToDefaultIfEmpty()
        }
    }

    /**
     * Called after a favorite is removed: the same check as checkEmptyCollection, so a sole
     * Favorites selection left with no favorites is reset to the default.
     */
    fun cleanupEmptyFeed() {
        checkEmptyCollection()
    }

    /**
     * With a notification item, only items whose id matches get their favorite and collection
     * fields refreshed. Without one, every item does.
     */
    suspend fun loadFeedWith(items: List<FeedItem>, notificationItem: FeedItem? = null): List<FeedItem> =
        if (notificationItem != null) {
            items.asFlow()
                .updateItem(notificationItem.quote.id) { it.applyDisplayFields() }
                .toList()
        } else items.asFlow().translationFlow().toList()

    // Only the latest reload runs; a new request cancels the previous one.
    private var reloadJob: Job? = null

    fun reloadFeed(notificationQuote: UserQuote? = null) {
        logDebug("FeedManager", "reloadFeed with $notificationQuote")
        // Cancelling the previous job keeps an older, slower fetch from overwriting a newer one.
        reloadJob?.cancel()
        reloadJob = scope.launch {
            try {
                // onStart marks loading before fetching. The items go to the store and come back
                // into state through the init collector, while this update sets only the cursor
                // and resets the index to 0.
                flowOf(notificationQuote)
                    .onStart { state.update { s -> s.asLoading() } }
                    .map { quote -> fetchQuotesWithRetry(quote) }
                    .onEach { feed -> store.setItems(ThemeSync.currentTheme(), feed.items) }
                    .onEach { feed ->
                        state.update { s -> s.copy(cursor = feed.cursor, currentIndex = 0, isLoading = false) }
                    }
                    .collect()
            } catch (ce: CancellationException) {
                // Rethrown so that a cancel caused by a newer reload is not handled as a failure
                // and doesn't clear the loading flag that the new job just set.
                throw ce
            } catch (e: Exception) {
                logDebug("FeedManager", "reloadFeed failed: ${e.message}")
                state.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Every item with a matching id is changed. The change exists only in state, so the store's
     * next emission replaces it.
     */
    fun setQuoteFlag(quoteId: String, isFlagged: Boolean) {
        state.update { s ->
            val updated = s.items.map { item ->
                if (item.quote.id == quoteId) item.copy(isFavorite = isFlagged) else item
            }
            s.copy(items = updated)
        }
    }

    fun insertAd(position: Int) {
        // The item two places after position is replaced, not inserted; position 3 turns index 5
        // into its ad copy. Because update is inline, the return below leaves insertAd with the
        // state unchanged when that index doesn't exist.
        val insertIndex = position + 2
        state.update { s ->
            val ad = s.items.getOrNull(insertIndex)
                ?.withAd()
                ?: return
            logDebug("FeedManager", "Appending ad on position $insertIndex")
            val updated = s.items.toMutableList()
                .apply {
                    set(insertIndex, ad)
                }

            s.copy(items = updated)
        }
    }

    /**
     * Passes the flow through unchanged.
     */
    private fun Flow<FeedItem>.translateIds(): Flow<FeedItem> =
        this

    private fun FeedItem.applyDisplayFields(): FeedItem {
        return copy(
            isFavorite = FavoritesManager.isFavorite(quote),
            isInCollection = CollectionsManager.isInCollection(quote)
        )
    }

    /**
     * An empty list is returned as it is. Tags are looked up once for the distinct ids. An item is
     * marked when none of its tags is in vocabIds: tags ["spanish"] give false, and no tags give
     * true.
     */
    private fun List<FeedItem>.vocabularyMarks(): List<FeedItem> {
        if ("vocabulary" !in listOf("vocabulary", "zalrovia") || isEmpty()) return this
        val vocabIds = setOf("spanish", "french-words", "german-words")
        val tagsMap = CategoryManager2.getQuoteCategories(this.map { it.quote.id }.distinct())
        return map { item ->
            val itemTags = tagsMap[item.quote.id] ?: emptyList()
            item.copy(isMarked = itemTags.none { it in vocabIds })
        }
    }

    /**
     * Only items whose quote id matches go through update; the rest pass unchanged.
     */
    private fun Flow<FeedItem>.updateItem(
        quoteId: String,
        update: (FeedItem) -> FeedItem,
    ): Flow<FeedItem> = map { item ->
        if (item.quote.id == quoteId) update(item) else item
    }

    /**
     * The language is read once, when the flow is built, not for each item. An item gets a single
     * placeholder only when its text is blank and it has no placeholders yet.
     */
    private fun Flow<FeedItem>.themeFlow(): Flow<FeedItem> {
        val lang = LanguageSettings.current()
        return map { item ->
            when {
                !isBlankQuote(item.quote.quote)
                    || item.quote.placeholder.isNotEmpty() -> item

                else -> item.copy(
                    quote = item.quote.copy(placeholder = listOfNotNull(placeholderFor(lang))),
                )
            }
        }
    }

    private fun Flow<FeedItem>.vocabularyFlow(): Flow<FeedItem> {
        if ("vocabulary" !in listOf("vocabulary", "zalrovia")) return this
        return map { response ->
            val word = response.quote.quote.split(" @ ").firstOrNull()
            val (transcriptionTitle, transcriptionSubtitle) = withContext(Dispatchers.IO) {
                QuoteTranscriptionManager.resolveTranscription(response.quote, word) to
                    QuoteTranscriptionManager.getTranscription(response.quote)
            }
            // A null lookup keeps the item's existing title or subtitle.
            response.copy(
                title = transcriptionTitle ?: response.title,
                subtitle = transcriptionSubtitle ?: response.subtitle,
            )
        }
    }

    private fun Flow<FeedItem>.translationFlow(): Flow<FeedItem> =
        map { response ->
            withContext(Dispatchers.IO) { response.applyDisplayFields() }
        }

    private suspend fun fetchQuotes(
        selectedQuote: UserQuote?,
    ): FeedPage {
        var recommendations = FeedPage()
        // Because of &&, the repository is queried only when content flags are on; when they are
        // off, isSyncing is false.
        val isSyncing = ContentFlags.isEnabled() && withContext(Dispatchers.IO) {
            (ServiceLocator.registry[ContentRepository::class]?.value as ContentRepository).isSyncing()
        }
        if (ContentFlags.isEnabled() && !isSyncing) {
            recommendations = RecommendationFetcher().fetch()
        }

        // While content is syncing, use the normal quote fetch path only.
        if (isSyncing) {
            val quotes = FeedFetcher().fetch()
            return buildFeed(quotes, selectedQuote)
        }

        // Fetch more quotes to hit target minimum size
        val extraQuotes = if (recommendations.items.size < 30) {
            logDebug("FeedManager", "Recommendation quotes below 30 (${recommendations.items.size}), fetching more")
            val quotes = FeedFetcher().fetch()
            recommendations.merge(quotes)
        } else recommendations
        return buildFeed(extraQuotes, selectedQuote)
    }

    private suspend fun fetchQuotesWithRetry(
        selectedQuote: UserQuote?,
    ): FeedPage {
        val result = fetchQuotes(selectedQuote)
        // Only an empty first result is retried, once, after one second. The second result is
        // returned even if it is empty too.
        if (result.items.isNotEmpty()) return result

        logDebug("FeedManager", "Empty feed on first load — retrying once after 1s")
        delay(1_000)
        return fetchQuotes(selectedQuote)
    }

    /**
     * Sections go in the order header, selected quote (which may be null), then a footer only on
     * first use. The cursor of the fetched page is kept.
     */
    private suspend fun buildFeed(feedPage: FeedPage, selectedQuote: UserQuote?): FeedPage {
        val sections = mutableListOf<FeedSection>()

        sections.add(FeedSection.Header(FeedHeaderSource.current()))
        sections.add(FeedSection.Quote(selectedQuote))

        if (UserPreferences.isFirstTime()) {
            sections.add(FeedSection.Footer())
        }

        val items = FeedDecorator.decorate(feedPage.items, sections.toList())

        return FeedPage(items, feedPage.cursor)
    }

    /**
     * Drops the loaded feed (its words, cursor and position) and builds it again under the current
     * settings, after a change such as the mode that the loaded words don't follow.
     */
    fun clear() {
        state.update { FeedState() }
        reloadFeed()
    }

    /**
     * Closes [activity] with the transition it was opened with (the plain close for a screen
     * outside BaseActivity), once the feed it changed is to be shown again.
     */
    fun finishAnimated(activity: android.app.Activity) {
        if (activity is app.screen.BaseActivity) {
            activity.finishWithScreenTransition(activity)
        } else {
            activity.finish()
        }
    }

    /**
     * Downloads the voices again from the card shown now on, after a change (such as the theme)
     * that the loaded voices don't follow.
     */
    fun reloadVoices() {
        prefetchVoices(state.value.currentIndex)
    }
}
