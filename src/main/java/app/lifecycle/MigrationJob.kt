package app.lifecycle

import app.quotes2.UserQuotePrefs
import app.quotes2.UserQuoteRepository
import com.velmerel.ContentDatabaseProvider
import com.velmerel.Quotes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.StorageModes
import storage.StorageType
import storage.StoreMigrator
import utils.sharedPreferences

/**
 * The data migration a session start runs off the main thread: while the read history is still
 * kept in the preferences, it is moved into the user database (StoreMigrator), which then becomes
 * its store. Once the history lives in the database this does nothing.
 */
internal suspend fun MigrationJob() = withContext(Dispatchers.IO) {
    if (StorageModes.flagFor(StorageType.Read) != StorageModes.PREFERENCES) return@withContext
    StoreMigrator(
        localStore = UserQuotePrefs(Quotes.getContext().sharedPreferences()),
        remoteStore = UserQuoteRepository(ContentDatabaseProvider.getUserDatabase().getUserQuoteDao()),
    ).migrate()
}
