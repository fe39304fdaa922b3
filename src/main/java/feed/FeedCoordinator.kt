/*
 * Keeps the feed's page list in a state flow and rebuilds it whenever quotes, themes or a refresh
 * request arrive. Each public call launches a coroutine on the coordinator's scope that pairs a
 * FeedOperation with a theme list, turns the current pages into a new list in process, decorates
 * it through FeedManager and stores it through emitUpdate. Readers follow the result through
 * observePages. The shared fields pageLimit and selection are read at processing time, so
 * setPageLimit and initialize should run before operations that depend on them.
 */
package feed

import app.screen.Logger
import app.screen.LoggerRegistry as Loggers
import app.core.SectionUtils
import app.core.orDefault
import app.theme.ThemeCycler
import com.velmerel.managers.FeedManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import themes.ThemeSource as Theme
import catalog.ThemeSelection

/**
 * Coordina el flujo de actualizaciones de la feed: decora items, gestiona temas
 * y expone un [Flow] con la lista de pantallas lista para la UI.
 */
class FeedCoordinator(
    private val themeSynchronizer: ThemeSynchronizer = ThemeSynchronizer()
) {

    /**
     * All launched work runs on the Default dispatcher, and dispose cancels every coroutine
     * started here at once.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Each operation reads the pages and writes its result under this lock, so two at once can't
     * build from the same pages and lose the one written first.
     */
    private val operationLock = Mutex()
    /**
     * Starts with no pages, so observePages first emits an empty list.
     */
    private val state = MutableStateFlow(PageState(emptyList()))
    /**
     * Holds only the job launched by changeTheme, so the next changeTheme, initialize and dispose
     * can cancel it.
     */
    private var refreshJob: Job? = null
    /**
     * Read by buildItems when each item is built, not when the operation is queued.
     */
    private var selection: ThemeSelection? = null
    /**
     * Stays 0 until setPageLimit is called, and process passes it to SectionUtils.split on every
     * operation.
     */
    private var pageLimit: Int = 0

    /**
     * Each variant selects one branch in process; the quote-carrying variants hold the input list
     * for that branch.
     */
    private sealed interface FeedOperation {
        data object Refresh : FeedOperation
        data object ApplyTheme : FeedOperation
        data object ReplaceTheme : FeedOperation
        class AddUserQuotes(val quotes: List<UserQuote>) : FeedOperation
        class InitQuotes(val quotes: List<UserQuote>) : FeedOperation
        class UpdateUserQuotes(val quotes: List<UserQuote>) : FeedOperation
    }

    private class PageState(
        val pages: List<FeedItem>
    )

    /**
     * Keeps the operation next to its result so decorate and emitUpdate can branch on its type.
     */
    private class OperationResult(
        val operation: FeedOperation,
        val result: List<FeedItem>
    )

    fun setPageLimit(limit: Int) {
        pageLimit = limit
    }

    fun observePages(): Flow<List<FeedItem>> = state.map { it.pages }

    fun initialize(selection: ThemeSelection, initialQuotes: List<UserQuote>) {
        Logger.log("FeedCoordinator", "Init with ${selection} and ${initialQuotes.size}")
        this.selection = selection
        refreshJob?.cancel()
        themeSynchronizer.publish(selection)

        scope.launch {
            // The first theme list pairs with InitQuotes and every later one with ApplyTheme, so
            // collection lasts as long as themesFor keeps emitting.
            val operations = flowOf<FeedOperation>(FeedOperation.InitQuotes(initialQuotes))
            val themes = themeSynchronizer.themesFor(selection)
            val updateAction = operations.combineWith(
                themes, FeedOperation.ApplyTheme
            ) { operation, themes ->
                process(operation, themes)
            }

            val result = processOperations(updateAction)
            operationLock.withLock { result.collect() }
        }
    }

    /**
     * Uses a single snapshot of currentThemes, so exactly one Refresh pass runs and then the
     * coroutine ends.
     */
    fun refresh() {
        scope.launch {
            val update = combine(
                flowOf(FeedOperation.Refresh),
                flowOf(themeSynchronizer.currentThemes())
            ) { operation, themes ->
                process(operation, themes)
            }

            operationLock.withLock { processOperations(update).collect() }
        }
    }

    /**
     * ReplaceTheme rebuilds every page from its quote with themes drawn from the new selection's
     * flow, so no existing page keeps its old theme.
     */
    fun changeTheme(
        selection: ThemeSelection
    ) {
        for (logger in Loggers.loggers()) {
            logger.log("FeedCoordinator", "refreshTheme with ${selection::class.java.simpleName}")
        }
        this.selection = selection
        this.themeSynchronizer.publish(selection)

        refreshJob?.cancel()
        refreshJob = scope.launch {
            val operations = flowOf<FeedOperation>(FeedOperation.ReplaceTheme)
            val themes = themeSynchronizer.themesFor(selection)
            val updateAction = operations.combineWith(
                themes, FeedOperation.ApplyTheme
            ) { operation, themes ->
                process(operation, themes)
            }

            val result = processOperations(updateAction)
            operationLock.withLock { result.collect() }
        }
    }

    /**
     * With a kept part [A, B], a rebuilt part [C] and new quotes [x, y], the result is A, B, then
     * new items for x, y and C's quote, in that order.
     */
    fun addUserQuote(
        userQuote: List<UserQuote>
    ) {
        scope.launch {
            val update = combine(
                flowOf(FeedOperation.AddUserQuotes(userQuote)),
                flowOf(themeSynchronizer.currentThemes())
            ) { operation, themes ->
                process(operation, themes)
            }

            val result = processOperations(update)
            operationLock.withLock { result.collect() }
        }
    }


    /**
     * The rebuilt part is dropped and replaced by items for the given quotes, while the kept part
     * stays as it is.
     */
    fun updateUserQuotes(
        userQuotes: List<UserQuote>
    ) {
        scope.launch {
            val update = combine(
                flowOf(FeedOperation.UpdateUserQuotes(userQuotes)),
                flowOf(themeSynchronizer.currentThemes())
            ) { operation, themes ->
                process(operation, themes)
            }

            val result = processOperations(update)
            operationLock.withLock { result.collect() }
        }
    }

    fun dispose() {
        refreshJob?.cancel()
        // Cancels pending and running operations, and later calls launch nothing because the scope
        // is cancelled.
        scope.cancel()
        Logger.log("FeedCoordinator", "FeedCoordinator disposed, background downloads may continue")
    }

    private fun process(
        operation: FeedOperation,
        themes: List<Theme>
    ): OperationResult {
        Logger.log("FeedCoordinator", "Executing ${operation::class.java.simpleName} with ${themes.size} themes")

        // The first part is carried over unchanged by most branches, and the second part is what
        // gets rebuilt or re-themed.
        val (pagesForUpdate, pagesForAdd) = SectionUtils.split(state.value.pages, pageLimit)
        val iterator = ThemeCycler(themes)

        // Only when the kept part has a last item is the cycler moved with skipTo to that item's
        // theme; otherwise themes come from the cycler as constructed.
        val pageTheme = pagesForUpdate.lastOrNull()?.theme
        if (pageTheme != null) {
            iterator.skipTo(pageTheme)
        }

        val result = when (operation) {
            is FeedOperation.AddUserQuotes -> {
                buildList {
                    // Texto para actualizar
                    addAll(pagesForUpdate)
                    // Texto para anadir
                    val quotes = pagesForAdd.map { it.quote }
                    val updateResult = operation.quotes + quotes
                    addAll(buildItems(updateResult, iterator))
                }
            }

            is FeedOperation.UpdateUserQuotes -> {
                pagesForUpdate + buildItems(operation.quotes, iterator)
            }

            is FeedOperation.InitQuotes -> {
                buildItems(operation.quotes, iterator)
            }

            is FeedOperation.Refresh -> {
                // Refresh reuses the existing items and changes them only later, through
                // FeedManager.loadFeedWith in decorate.
                pagesForUpdate + pagesForAdd
            }

            FeedOperation.ApplyTheme -> {
                pagesForUpdate + buildItems(pagesForAdd.map { it.quote }, iterator)
            }

            FeedOperation.ReplaceTheme -> {
                buildItems((pagesForUpdate + pagesForAdd).map { it.quote }, iterator)
            }
        }

        return OperationResult(operation, result)
    }


    /**
     * Refresh results go to loadFeedWith and every other operation goes to processQuotes, so only
     * freshly built or re-themed lists take the processQuotes path.
     */
    private suspend fun decorate(
        result: OperationResult
    ): List<FeedItem> {
        Logger.log("FeedCoordinator", "FeedManager.decorate")
        return if (result.operation is FeedOperation.Refresh) {
            FeedManager.loadFeedWith(result.result)
        } else {
            FeedManager.processQuotes(result.result)
        }
    }

    /**
     * The returned flow is cold, so nothing runs until the launching coroutine calls collect on
     * it, and each element updates state before it is passed on.
     */
    private fun processOperations(
        results: Flow<OperationResult>
    ): Flow<List<FeedItem>> =
        results
            .map { result -> result.operation to decorate(result) }
            .onEach { (operation, result) ->
                emitUpdate(operation, result)
            }
            .map { (_, result) -> result }


    private fun emitUpdate(
        operation: FeedOperation,
        list: List<FeedItem>
    ) {
        Logger.log("FeedCoordinator", "Emit updated content ${list.size}")
        // The check runs inside update, so it compares against the state as it is at write time
        // and not when the operation started.
        state.update { current ->
                val isInit = operation is FeedOperation.InitQuotes
                val shouldEmit = shouldEmit(isInit, current.pages, list)
            if (shouldEmit) {
                PageState(pages = list)
            } else {
                current
            }
        }
        Logger.log("FeedCoordinator", "Finish operation")
        Logger.log("FeedCoordinator", "=================")
    }

    /**
     * The receiver is fully read with toList before otherFlow is collected, so it must finish; the
     * flowOf sources used here do.
     */
    fun <T, U, R> Flow<T>.combineWith(
        otherFlow: Flow<U>,
        default: T,
        transform: (T, U) -> R
    ): Flow<R> = flow {
        val operationsList = toList()
        var index = 0

        // Cada valor de otherFlow se combina con la siguiente operación, o con [default] si ya no quedan
        otherFlow.collect { other ->
            val operation = operationsList.getOrNull(index++).orDefault(default)
            emit(transform(operation!!, other))
        }
    }

    private fun buildItems(
        quotes: List<UserQuote>,
        iterator: Iterator<Theme>
    ): List<FeedItem> {
        // Items show the select button only when a selection exists (ThemeSelection has no
        // default variant in this version).
        val hasTheme = selection != null
        // Takes one theme per quote in order, so n quotes advance the shared iterator n times.
        return quotes.map { quote ->
            val currentTheme = iterator.next()
            FeedItem(
                quote = quote,
                theme = currentTheme,
                showSelectButton = hasTheme
            )
        }
    }

    companion object {
        /**
         * InitQuotes always replaces the state; any other operation replaces it only when the
         * lists differ, so isInit false with equal lists returns false and keeps the current
         * state.
         */
        fun shouldEmit(
            isInit: Boolean,
            current: List<FeedItem>,
            next: List<FeedItem>
        ): Boolean = isInit || current != next
    }
}
