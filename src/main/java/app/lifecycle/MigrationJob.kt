package app.lifecycle

import app.quotes2.UserQuotePrefs
import app.quotes2.UserQuoteRepository
import com.velmerel.ContentDatabaseProvider
import com.velmerel.Quotes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.DatabaseFavoritesRepo
import repository.PreferencesFavoritesRepo
import storage.FavoriteSource
import storage.StorageModes
import storage.StorageType
import storage.StoreMigrator
import utils.sharedPreferences

/**
 * The data migration a session start runs off the main thread: while the read history is still
 * kept in the preferences, it is moved into the user database (StoreMigrator), which then becomes
 * its store. The favorites kept in the preferences move into the user database's favorites the
 * same way, and the own quotes' store becomes the database (their preferences list is still read
 * there). Once every list lives in the database this does nothing.
 */
internal suspend fun MigrationJob() = withContext(Dispatchers.IO) {
    val preferences = Quotes.getContext().sharedPreferences()
    if (StorageModes.flagFor(StorageType.Read) == StorageModes.PREFERENCES) {
        StoreMigrator(
            localStore = UserQuotePrefs(preferences),
            remoteStore = UserQuoteRepository(ContentDatabaseProvider.getUserDatabase().getUserQuoteDao()),
        ).migrate()
    }
    if (StorageModes.isMode(FavoriteSource.Favorite) == StorageModes.PREFERENCES) {
        val favorites = PreferencesFavoritesRepo(preferences)
        val database = DatabaseFavoritesRepo(ContentDatabaseProvider.getUserDatabase().favoritesDao())
        favorites.getAll().forEach { database.add(it); favorites.remove(it) }
        StorageModes.setMode(FavoriteSource.Favorite, StorageModes.DATABASE)
    }
    StorageModes.setMode(FavoriteSource.Own, StorageModes.DATABASE)
}
