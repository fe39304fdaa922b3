/*
 * Backs the topics screen: it loads category sections into one observable TopicsViewState, runs
 * searches, and turns category taps into one-shot navigation events. Every user action ends either
 * in a state copy or in emit(), which stores a single pending ViewAction that the screen consumes
 * and then clears with resetTransientState(). Category lists are rebuilt by refreshCategories(),
 * which runs at creation, on later mute changes, on refresh(), and from the polling loop started
 * by observeSearch() when the free rotation set changes. The chosen category is written to the
 * SavedStateHandle before routing, so reopenCategory() and restoreCategory() can replay it later.
 */
package app.topics

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.muted.StreakData
import com.velmerel.managers.muted.MutedManager
import com.velmerel.model.Category
import category.CategoryKinds
import em.OpenKind
import app.topics.action.TopicsAction as ViewAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.catalog.FreeRotation
import app.ui.sections.CrossPromotion
import sp.ScreenSource
import utils.isAppInstalled
import utils.localizedContext

class CategoryViewModel(private val savedState: SavedStateHandle) : ViewModel() {

    /**
     * Single source of truth for the screen; all writes go through update or updateAndGet so
     * concurrent coroutines do not lose each other's fields.
     */
    private val state = MutableStateFlow(TopicsViewState())
    /**
     * Shared by submitSearch and the reset paths; a search publishes its result only if the
     * tracker still matches the count captured when it started.
     */
    private val sessionTracker = SessionTracker()
    private var refreshJob: Job? = null
    /**
     * Last submitted search term, reused by refreshCategories to recompute category hits;
     * onSearchTextChanged does not change it.
     */
    private var query: String? = null

    /**
     * Written by refreshCategories and read by the polling loop. The wrapper tells "never read"
     * (null field) apart from "read, but no rotation snapshot" (wrapper with null ids).
     */
    @Volatile
    private var cachedSavedIds: CategoryIdSet? = null

    init {
        refreshCategories()
        // drop(1) ignores the first emission, so only later mute changes trigger a reload; the
        // initial load comes from the call above.
        viewModelScope.launch {
            MutedManager.changes()
                .drop(1)
                .collect { refreshCategories() }
        }
    }

    fun viewState(): StateFlow<TopicsViewState> = state

    /**
     * A second reset while already on the default screen is passed to the view as a Reset event;
     * otherwise the search session and results are cleared.
     */
    fun resetToDefault() {
        if (state.value.screenState == ScreenState.Default) {
            emit(CategoryEvent.Reset)
        } else {
            sessionTracker.reset()
            state.update {
                it.copy(
                    screenState = ScreenState.Default,
                    searchResult = SearchResult.empty()
                )
            }
        }
    }

    fun onSearchBarTapped() {
        Analytics.logEvent("Category Screen - Search Bar Tapped")
        // Apps listed here open the full search; others show suggestions
        val nextState = if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
            ScreenState.Search
        } else {
            ScreenState.Suggestions
        }
        state.update { it.copy(screenState = nextState) }
    }

    /**
     * Any edit clears the previous results and sets done to false via a fresh SearchResult, so a
     * stale list is not shown under a new query.
     */
    fun onSearchTextChanged(newValue: String) {
        sessionTracker.reset()
        state.update {
            it.copy(
                searchResult = SearchResult(query = newValue),
                screenState = ScreenState.Search
            )
        }
    }

    fun submitSearch(term: String) {
        query = term
        val currentVisited = sessionTracker.count()

        viewModelScope.launch {
            Analytics.logEvent("Searched")

            // Categories and quotes are searched concurrently on the IO dispatcher, and both
            // awaits finish before any state is touched.
            val categories = async { withContext(Dispatchers.IO) { searchCategories(term) } }
            val quotes = async { withContext(Dispatchers.IO) { QuotesManager.searchQuotes(term) } }

            val result = SearchResult(
                query = term,
                categories = categories.await(),
                quotes = quotes.await(),
                done = true
            )

            // Only the latest search may replace the shown result
            if (sessionTracker.isCurrent(currentVisited)) {
                state.update {
                    it.copy(
                        searchResult = result,
                        screenState = ScreenState.Search
                    )
                }
            }

            // Logged even when the result was discarded as stale.
            Analytics.logSearch(term.lowercase(), result.categories.size)
        }
    }

    fun resetTransientState() {
        state.update { it.copy(action = null) }
    }

    fun touchCategory(context: Context, category: Category, section: String?): Job {
        return viewModelScope.launch {
            // Both null and an empty section name become null, so the analytics Section reads
            // "General" in either case.
            val sectionName = section.orEmpty().ifEmpty { null }
            Analytics.log(
                "Category Touched",
                mapOf("Category" to category.id, "Section" to (sectionName ?: "General"))
            )
            Analytics.log(
                "Selected Category",
                mapOf("Category" to category.id, "Section" to (sectionName ?: "General"))
            )

            routeCategory(category)
        }
    }

    fun onSearchCategoryTapped(context: Context, category: Category) {
        Analytics.log(
            "Category Touched",
            mapOf("Category" to category.id, "Text" to state.value.searchResult.query.lowercase())
        )
        Analytics.log(
            "Selected Category",
            mapOf("Category" to category.id, "Text" to state.value.searchResult.query.lowercase())
        )
        routeCategory(category)
    }

    fun onTextTapped() {
        // When this setting is false, the Analytics event is sent instead of opening the text
        // view.
        if (!SettingsManager.isTrue()) {
            emit(CategoryEvent.Analytics(ScreenSource("Category")))
            return
        }
        emit(CategoryEvent.Text(state.value.searchResult.query))
    }

    fun onUnlockAllTapped() {
        emit(CategoryEvent.Analytics(ScreenSource("Category", "Categories - Unlock all")))
    }

    fun loadCategoryMix(): Job {
        return viewModelScope.launch {
            Analytics.logEvent("Category mix touched")
            val mixes = withContext(Dispatchers.Default) {
                // mapNotNull drops any own-mix id that no longer resolves to a category slug.
                CategoryManager.getOwnMixIds().mapNotNull { id -> CategoryManager2.findCategoryBySlug(id) }
            }
            emit(CategoryEvent.MixLoaded(mixes))
        }
    }

    fun refresh() {
        refreshCategories()
    }

    /**
     * Both methods replay the category saved by the last routing call; they emit nothing if none
     * was saved.
     */
    fun reopenCategory() {
        savedCategory()?.let { emit(CategoryEvent.OpenCategory(it)) }
    }

    fun restoreCategory() {
        if (savedCategory() != null) {
            emit(CategoryEvent.OpenCategory(savedCategory()!!))
        }
    }

    fun observeSearch() {
        // Cancelling first keeps at most one polling loop alive per view model.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (isActive) {
                val cached = cachedSavedIds
                // A reload runs only after a first refresh has cached the ids and the current free
                // rotation set differs from it; each reload then re-caches, so an unchanged set
                // causes no further work.
                if (cached != null && readCurrentCategory() != cached.ids) {
                    refreshCategories()
                }
                // The polling interval comes from FreeRotation on every pass, so it can change
                // between iterations.
                delay(FreeRotation.refreshDelay())
            }
        }
    }

    fun cancelJob() {
        refreshJob?.cancel()
        refreshJob = null
    }

    private fun refreshCategories() {
        viewModelScope.launch {
            val saved = readCurrentCategory()
            cachedSavedIds = CategoryIdSet(saved)

            // MutableStateFlow.updateAndGet may rerun its lambda if another update lands first, so
            // the section loading here can run more than once per refresh.
            val updated = state.updateAndGet { current ->
                val sections = async {
                    withContext(Dispatchers.Default) {
                        val checker = MutedManager.getChecker()
                        val allSections = CategoryManager2.getFilteredSections(appContext())
                        // With no muted ids, sections pass through as is; otherwise muted
                        // categories are removed and any section left empty is dropped.
                        if (checker.isEmpty()) {
                            allSections
                        } else {
                            allSections
                                .map { it.copy(categories = filterHidden(it.categories, checker)) }
                                .filter { it.categories.isNotEmpty() }
                        }
                    }
                }
                val userCategories = async {
                    withContext(Dispatchers.Default) {
                        CategoryManager2.getCategoriesOrdered(appContext())
                    }
                }
                current.copy(
                    sections = sections.await(),
                    userCategories = userCategories.await(),
                    showsUnlockOffer = !CategoryManager2.isFreeContentAvailable(),
                    showsWholeSections = FreeRotation.isAvailable()
                )
            }

            // Category search hits are recomputed with the new mute filter only while the search
            // screen is showing; quotes in the result are kept.
            if (updated.screenState == ScreenState.Search) {
                query?.let { saved ->
                    val result = searchCategories(saved)
                    state.update {
                        val current = it.searchResult
                        if (!current.done || current.query != saved) it
                        else it.copy(searchResult = current.copy(categories = result))
                    }
                }
            }
        }
    }

    /**
     * Replaces any pending action, so an event not yet consumed by the view is overwritten by the
     * next one.
     */
    private fun emit(event: CategoryEvent) {
        state.update { it.copy(action = ViewAction(event = event)) }
    }

    private fun savedCategory(): Category? = savedState["category"]

    /**
     * Stored under the same "category" key that savedCategory() reads, so the value survives
     * process recreation through SavedStateHandle.
     */
    private fun saveCategory(category: Category) {
        savedState["category"] = category
    }

    private fun selectCategory(category: Category) {
        saveCategory(category)
        emit(CategoryEvent.Navigate(ScreenSource("Category", categoryId = savedCategory()?.id)))
    }

    /**
     * Checks run in a fixed order and the first match wins: special kinds (collections, favorites,
     * own), paywall, subscription, past quotes, direct open, then access rules. The category is
     * saved first so every outcome can be replayed.
     */
    private fun routeCategory(category: Category) {
        saveCategory(category)
        val requestedEvent = when {
            CategoryKinds.isCollections(category) -> CategoryEvent.OpenKind(OpenKind.Collections)
            CategoryKinds.isFavorites(category) -> CategoryEvent.OpenKind(OpenKind.Favorites)
            CategoryKinds.isOwn(category) -> CategoryEvent.OpenKind(OpenKind.Own)
            else -> null
        }
        if (requestedEvent != null) {
            emit(requestedEvent)
            return
        }

        // True when the category itself is free or free content is currently available; for
        // example, a non-free category with no free content available gives false.
        val helpfulRequirement = category.isFree || CategoryManager2.isFreeContentAvailable()
        if (CategoryKinds.isPaywall(category) && (SettingsManager.isTrue() || helpfulRequirement)) {
            emit(CategoryEvent.Paywall())
            return
        }
        if (CategoryKinds.isSubscription(category)) {
            emit(CategoryEvent.Subscription())
            return
        }
        if (CategoryKinds.isPastQuotes(category)) {
            emit(CategoryEvent.OpenKind(OpenKind.PastQuotes))
            return
        }
        if (CategoryKinds.isDirectOpen(category)) {
            emit(CategoryEvent.OpenCategory(category))
            return
        }
        // Open access: the category opens directly, except that once, if needsBibleWidget applies,
        // the Bible widget app is offered and the flag is set so it is not offered again.
        if (SettingsManager.isTrue() || (helpfulRequirement && !CrossPromotion.isEnabled())) {
            if (!SettingsManager.isAdBibleCategoryShowed() && needsBibleWidget(category)) {
                SettingsManager.setAdBibleCategoryShowed(true)
                emit(CategoryEvent.OpenApp("com.velmerel.biblewidgets"))
                return
            }
            emit(CategoryEvent.OpenCategory(category))
            return
        }
        // No access at all, so the Analytics event carries the category id for the screen that
        // follows.
        if (!helpfulRequirement) {
            emit(CategoryEvent.Analytics(ScreenSource("Category", categoryId = category.id)))
            return
        }
        if (needsBibleWidget(category)) {
            emit(CategoryEvent.OpenApp("com.velmerel.biblewidgets"))
            return
        }
        // Affirmation categories redirect to the "com.velmerel.iam" app only while that app is not
        // installed.
        if (!isAppInstalled(appContext(), "com.velmerel.iam") && category.id.contains("affirmations")) {
            emit(CategoryEvent.OpenApp("com.velmerel.iam"))
            return
        }
        // Fallback path: saves again and navigates with the saved id.
        selectCategory(category)
    }

    /**
     * Ids starting with "tag-" are excluded from search hits before the mute filter is applied.
     */
    private fun searchCategories(term: String): List<Category> {
        val ownCategories = CategoryManager2.searchCategories(term)
            .filterNot { it.id.startsWith("tag-") }

        return filterHidden(ownCategories, MutedManager.getChecker())
    }

    /**
     * Returns the same list unchanged when nothing is muted.
     */
    private fun filterHidden(categories: List<Category>, checker: StreakData): List<Category> {
        if (checker.isEmpty()) return categories
        return categories.filterNot { checker.isMuted(it.id) }
    }

    private fun needsBibleWidget(category: Category): Boolean {
        // Offered only to English users who do not have the widget app installed.
        if (isAppInstalled(appContext(), "com.velmerel.biblewidgets")) return false
        if (SettingsManager.getLanguage() != "en") return false

        val categoryIds = mapOf(
            "motivation" to listOf("bible", "devotional", "faith", "bless", "god"),
            "iam" to listOf("practice-christianity", "faith")
        )["vocabulary"] ?: return false
        return categoryIds.contains(category.id)
    }

    /**
     * Returns null when there is no rotation snapshot; the polling loop compares this value
     * against the cached ids.
     */
    private suspend fun readCurrentCategory(): Set<String>? {
        return withContext(Dispatchers.Default) {
            CategoryManager2.getRotationSnapshot()?.free
        }
    }

    /**
     * Category data is loaded through a context localized to the language in settings, so names
     * follow the in-app language choice.
     */
    private fun appContext(): Context {
        return localizedContext(ServiceLocator.getContext(), SettingsManager.getLanguage())
    }

    private class CategoryIdSet(val ids: Set<String>?)
}
