/*
 * Records user actions on quotes and reads them back from one of two stores: a preferences-backed
 * store when the storage flag is 0, a database repository otherwise. The flag is re-read on every
 * call, so each method picks its store afresh. Both stores are built lazily. In preferences mode
 * each registered action first runs a migration between the stores, then adds the quote. Some
 * lookups, such as getReadQuote and getActionCount, answer null or 0 in preferences mode without
 * touching a store.
 */
package com.velmerel.managers

import android.content.SharedPreferences
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.ReadQuoteRecord
import storage.StorageModes
import storage.StorageType
import storage.StoreMigrator
import app.quotes2.UserQuotePrefs
import app.quotes2.UserQuoteRepository
import app.screen.Logger
import utils.sharedPreferences

object QuoteActionsManager {

    /**
     * A getter rather than a stored value, so it fetches the preferences from the current context
     * on every access; the local store keeps whichever instance it got when first created.
     */
    private val preferences: SharedPreferences
        get() = AppContextHolder.getContext().sharedPreferences()

    /**
     * Built only on first use; in preferences mode registerAction still forces it because the
     * migrator needs both stores.
     */
    private val remoteStore: UserQuoteRepository by lazy {
        createRemoteStore()
    }

    private val localStore: UserQuotePrefs by lazy {
        createLocalStore()
    }

    enum class QuoteAction {
        Read, Dislike, Share, Widget
    }

    // 0 selects the preferences store, any other value the database store
    private val storageMode: Int
        get() {
            // Evaluated on each access, so a changed flag takes effect on the next call.
            return StorageModes.flagFor(StorageType.Read)
        }

    private fun createLocalStore(): UserQuotePrefs {
        return UserQuotePrefs(preferences)
    }

    private fun createRemoteStore(): UserQuoteRepository {
        return UserQuoteRepository(ContentDatabaseProvider.getUserDatabase().getUserQuoteDao())
    }

    suspend fun registerActionAsync(quote: UserQuote, actionType: QuoteAction) =
        withContext(Dispatchers.IO) { registerAction(quote, actionType) }

    fun registerAction(userQuote: UserQuote, actionType: QuoteAction) {
        val quote = userQuote.quote
        Logger.debug("QuoteActionsManager", "register $actionType: $quote")

        // What gets stored is the result of withNewDate, not the quote exactly as passed in.
        val quoteWithTimestamp = userQuote.withNewDate()

        if (storageMode == 0) {
            // A new migrator is built and run before every add in preferences mode, not once per
            // session.
            val migrator = StoreMigrator(
                localStore = localStore,
                remoteStore = remoteStore
            )
            migrator.migrate()
        }

        if (storageMode == 0) {
            localStore.addQuote(quoteWithTimestamp)
        } else {
            remoteStore.recordAction(quoteWithTimestamp, actionType)
        }
    }

    /**
     * Empties the active store, then registers each quote as Read in list order; an empty list
     * simply clears the store.
     */
    fun markQuotesRead(userQuotes: List<UserQuote>) {
        if (storageMode == 0) {
            localStore.clear()
        } else {
            remoteStore.deleteAllActions()
        }
        userQuotes.forEach { quote ->
            registerAction(quote, QuoteAction.Read)
        }
    }

    fun clearReadQuotes() {
        Logger.debug("QuoteActionsManager", "clearReadQuotes")
        if (storageMode == 0) localStore.clear() else remoteStore.clear()
    }

    fun getReadQuoteRecords(i: Int = Int.MAX_VALUE): List<ReadQuoteRecord> {
        if (storageMode == 0) {
            // Each mapped record gets fixed values 0L and 1, since the preferences entries supply
            // only id, text and date.
            return localStore.loadQuotes().take(i).map { quote ->
                ReadQuoteRecord(
                    quote.id,
                    quote.quote,
                    quote.date,
                    0L,
                    1,
                )
            }
        }

        return remoteStore.getRecentActions(i)
    }

    fun getReadQuotes(i: Int = Int.MAX_VALUE): List<String> {
        Logger.debug("QuoteActionsManager", "getReadQuotes")
        if (storageMode == 0) {
            // take keeps the first i entries, while getUserQuotes and getReadQuotesAsync use
            // takeLast: for [a, b, c] and i = 2 this gives a, b here but b, c there.
            return localStore.loadQuotes().take(i).map { it.quote }
        }
        return remoteStore.loadRecentQuotes(i).map { it.quote }
    }

    suspend fun getReadQuotesAsync(i: Int = Int.MAX_VALUE): List<UserQuote> {
        return withContext(Dispatchers.IO) {
            if (storageMode == 0) {
                localStore.loadQuotes().takeLast(i)
            } else {
                remoteStore.loadRecentQuotes(i)
            }
        }
    }

    fun getUserQuotes(i: Int = Int.MAX_VALUE): List<UserQuote> {
        if (storageMode == 0) {
            return localStore.loadQuotes().takeLast(i)
        }
        return remoteStore.loadRecentQuotes(i)
    }

    fun getReadQuote(quoteId: String): ReadQuoteRecord? {
        if (storageMode == 0) {
            // In preferences mode the id is ignored and no lookup happens.
            return null
        }

        return remoteStore.findActionByQuoteId(quoteId)
    }

    fun getActionCount(l: Long, l1: Long): Int {
        if (storageMode == 0) {
            return 0
        }

        // Both bounds go unchanged to the repository.
        return remoteStore.countActionsBetween(l, l1)
    }

    /**
     * Always queries the database store, whatever storageMode says. The records come newest first,
     * as the repository orders the quote ids.
     */
    fun getActions(actionType: QuoteAction, i: Int): List<ReadQuoteRecord> {
        // mapNotNull drops ids that have no record, so the list can hold fewer than i entries.
        return remoteStore.queryQuotesByAction(actionType, i).mapNotNull { remoteStore.findActionByQuoteId(it) }
    }
}
