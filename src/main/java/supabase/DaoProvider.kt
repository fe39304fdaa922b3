/*
 * Hands out the data-access objects for pending operations and for the user's quotes, own quotes,
 * favorites, collections and muted words. Every public getter goes through one private lookup of
 * the Supabase database and returns that database's DAO unchanged.
 */
package supabase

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

/**
 * The DAOs of the Supabase mirror database that ContentDatabaseProvider opens. Each call resolves
 * the database again, so nothing is cached here.
 */
object DaoProvider {
    /**
     * The one place the database is fetched; every getter below depends on it, so a change here
     * moves all of them.
     */
    private fun database(): SupabaseDatabase = ContentDatabaseProvider.getSupabaseDatabase()

    /**
     * Same pattern for each getter: no state and no checks of its own.
     */
    fun pendingOperationDao(): PendingOperationDao = database().pendingOperationDao()

    fun userQuoteFavoriteDao(): UserQuoteFavoriteDao = database().userQuoteFavoriteDao()

    fun userMutedWordDao(): UserMutedWordDao = database().userMutedWordDao()

    fun userOwnQuoteFavoriteDao(): UserOwnQuoteFavoriteDao = database().userOwnQuoteFavoriteDao()

    fun userCollectionDao(): UserCollectionDao = database().userCollectionDao()

    fun userQuoteCollectionDao(): UserQuoteCollectionDao = database().userQuoteCollectionDao()

    fun userOwnQuoteCollectionDao(): UserOwnQuoteCollectionDao = database().userOwnQuoteCollectionDao()

    fun userQuoteDao(): UserQuoteDao = database().userQuoteDao()

    fun userOwnQuoteDao(): UserOwnQuoteDao = database().userOwnQuoteDao()
}
