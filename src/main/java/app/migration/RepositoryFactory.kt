package app.migration

import app.data.UserCollectionDao
import app.data.UserMutedWordDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import com.velmerel.ContentDatabaseProvider
import com.velmerel.supabase.dao.PendingOperationDao
import com.velmerel.supabase.database.SupabaseDatabase
import data.UserDao

/**
 * The stores the Supabase migration and sync work on, by the names the sync code gives them: the
 * tables of the user-data mirror database (ContentDatabaseProvider.getSupabaseDatabase). Each call
 * resolves the database again, so nothing is cached here.
 */
object RepositoryFactory {
    fun database(): SupabaseDatabase = ContentDatabaseProvider.getSupabaseDatabase()

    /** Operations waiting to be sent to the backend. */
    fun pendingOperationDao(): PendingOperationDao = database().pendingOperationDao()

    /** The queue of operations the own-quotes sync sends to the backend (the pending operations' table). */
    fun getContentRepository(): PendingOperationDao = database().pendingOperationDao()

    /** The user's copies of the app's quotes (the v2 quote table). */
    fun quotesV2Source(): UserQuoteDao = database().userQuoteDao()

    /** The quotes the user wrote. */
    fun ownQuotesSource(): UserOwnQuoteDao = database().userOwnQuoteDao()

    fun userOwnQuoteDao(): UserOwnQuoteDao = database().userOwnQuoteDao()

    /** The quotes the user wrote, as the signed-in own-quotes sync reads and writes them. */
    fun getSyncSource(): UserOwnQuoteDao = database().userOwnQuoteDao()

    fun mutedWordDao(): UserMutedWordDao = database().userMutedWordDao()

    fun userMutedWordDao(): UserMutedWordDao = database().userMutedWordDao()

    fun quoteFavoriteDao(): UserQuoteFavoriteDao = database().userQuoteFavoriteDao()

    fun ownQuoteFavoriteDao(): UserOwnQuoteFavoriteDao = database().userOwnQuoteFavoriteDao()

    fun userOwnFavoriteDao(): UserOwnQuoteFavoriteDao = database().userOwnQuoteFavoriteDao()

    fun collectionDao(): UserCollectionDao = database().userCollectionDao()

    fun userQuoteCollectionDao(): UserQuoteCollectionDao = database().userQuoteCollectionDao()

    fun ownQuoteCollectionDao(): UserOwnQuoteCollectionDao = database().userOwnQuoteCollectionDao()

    fun userDao(): UserDao = database().userDao()

    /** The streak JSON of the account's app record (the sync backend's user_app table). */
    fun streakRepository(): remote.RemoteStreaks = remote.RemoteStreaks()
}
