package storage

import app.quotes2.UserQuotePrefs
import app.quotes2.UserQuoteRepository

/**
 * Moves the read history out of the app's preferences into the user database: the quotes kept in
 * [localStore] are written to [remoteStore], the preferences list is cleared and the read records'
 * store becomes the database (StorageModes, StorageType.Read). With nothing left in the
 * preferences it only switches the store.
 */
internal class StoreMigrator(
    private val localStore: UserQuotePrefs,
    private val remoteStore: UserQuoteRepository,
) {
    fun migrate() {
        val quotes = localStore.loadQuotes()
        if (quotes.isNotEmpty()) {
            remoteStore.insertQuotes(*quotes.toTypedArray())
            localStore.clear()
        }
        StorageModes.setMode(StorageType.Read, StorageModes.DATABASE)
    }
}
