/*
 * Routes each favorites call to one of three stores, picked anew on every call: the preferences
 * repo when the favorites storage mode is 0, the user-database repo when no account is signed in,
 * and otherwise a combined repo over the provider's sources with a sync store and a cache. Reads
 * on the combined path run in runBlocking and hold the calling thread until they finish.
 * initialize or init must run first, because every repo and the stored counter read the context.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import app.uuid.AccountManager
import app.uuid.SupabaseDaoProvider
import cache.CacheStore
import com.velmerel.model.UserQuote
import datasource.LocalDatabase
import datasource.RemoteDao
import datasource.SyncDao
import utils.sharedPreferences
import kotlin.properties.Delegates
import kotlinx.coroutines.runBlocking
import app.model.misc.passThrough
import repository.CombinedFavoritesRepo
import repository.DatabaseFavoritesRepo
import repository.PreferencesFavoritesRepo
import storage.FavoriteSource
import storage.StorageModes
import sync.SyncStore

object FavoritesManager {
    /**
     * Built on first use from the context set by initialize, and kept afterwards; a later
     * initialize does not rebuild it.
     */
    private val primaryRepo: PreferencesFavoritesRepo by lazy {
        PreferencesFavoritesRepo(context.sharedPreferences())
    }
    private val secondaryRepo: DatabaseFavoritesRepo by lazy {
        DatabaseFavoritesRepo(com.velmerel.ContentDatabaseProvider.getUserDatabase().favoritesDao())
    }
    /**
     * Reading this before initialize has run throws IllegalStateException.
     */
    private var context: Context by Delegates.notNull()

    private val cache by lazy { CacheStore(LocalDatabase(SupabaseDaoProvider.getLocalSource())) }
    private val syncStore by lazy { SyncStore(RemoteDao(SupabaseDaoProvider.getRemoteSource()), SyncDao(SupabaseDaoProvider.getSyncSource())) }
    /**
     * The first access also builds syncStore and cache, which only this repo uses.
     */
    private val combinedRepo by lazy {
        CombinedFavoritesRepo(SupabaseDaoProvider.getFavoritesSource(), SupabaseDaoProvider.getRemoteSource(), SupabaseDaoProvider.getSyncSource(), SupabaseDaoProvider.getAuxiliarySource(), syncStore, cache)
    }

    /**
     * Only addFavorite updates this counter, and no repo reads it, so removals and addAllFavorites
     * leave it as it is.
     */
    private fun storedFavoritesCount(): Int =
        context.sharedPreferences().getInt("pref_favorites_count_com.velmerel.vocabulary", 0)

    fun addFavorite(userQuote: UserQuote) {
        val updatedQuote = userQuote.withNewDate()
        // Computed before the add from the stored counter, not from any repo: a stored 4 gives 5.
        val newFavoriteSize = storedFavoritesCount() + 1

        // Mode 0 keeps favorites in shared preferences
        val result = when {
            StorageModes.isMode(FavoriteSource.Favorite) == 0 -> {
                primaryRepo.add(updatedQuote)
                primaryRepo.count()
            }
            !AccountManager.isSignedIn() -> {
                secondaryRepo.add(updatedQuote)
                secondaryRepo.count()
            }
            else -> {
                combinedRepo.add(updatedQuote)
                combinedRepo.count()
            }
        }

        // Sends the incremented counter alongside the count the chosen repo reports after the add.
        Analytics.trackFavoriteCount(newFavoriteSize, result)
        SettingsManager.setLastFavoriteActionDate(System.currentTimeMillis())

        val prefs = context.sharedPreferences()
        val key = "pref_favorites_count_com.velmerel.vocabulary"
        // Written last, after analytics and the action date, so the next add starts from the new
        // value.
        prefs.edit { putInt(key, newFavoriteSize) }
    }

    fun getFavorites(): List<UserQuote> {
        return when {
            StorageModes.isMode(FavoriteSource.Favorite) == 0 -> primaryRepo.getAll()
            !AccountManager.isSignedIn() -> secondaryRepo.getAll()
            else -> runBlocking { combinedRepo.getAll() }
        }.passThrough()
    }

    fun countFavorites(): Int = if (StorageModes.isMode(FavoriteSource.Favorite) == 0) {
        primaryRepo.count()
    } else if (!AccountManager.isSignedIn()) {
        secondaryRepo.count()
    } else {
        runBlocking { combinedRepo.count() }
    }

    /** The same as [countFavorites]. */
    fun favoritesCount(): Int = countFavorites()

    fun initialize(context: Context) {
        this.context = context
    }

    /** The same as [initialize] (the app-start initializer calls it by this name). */
    fun init(context: Context) = initialize(context)

    fun isFavorite(userQuote: UserQuote): Boolean {
        return when {
            StorageModes.isMode(FavoriteSource.Favorite) == 0 -> primaryRepo.contains(userQuote)
            !AccountManager.isSignedIn() -> secondaryRepo.contains(userQuote)
            else -> runBlocking { combinedRepo.contains(userQuote) }
        }
    }

    fun removeFavorite(userQuote: UserQuote) {
        when {
            StorageModes.isMode(FavoriteSource.Favorite) == 0 -> primaryRepo.remove(userQuote)
            !AccountManager.isSignedIn() -> secondaryRepo.remove(userQuote)
            else -> combinedRepo.remove(userQuote)
        }

        // Runs after every removal, whichever store handled it.
        FeedManager.cleanupEmptyFeed()
    }

    fun addAllFavorites(userQuotes: List<UserQuote>) {
        // Mode and sign-in are checked again for each quote, and quotes are stored as given,
        // without withNewDate or a counter update.
        userQuotes.forEach { quote ->
            when {
                StorageModes.isMode(FavoriteSource.Favorite) == 0 -> primaryRepo.add(quote)
                !AccountManager.isSignedIn() -> secondaryRepo.add(quote)
                else -> combinedRepo.add(quote)
            }
        }
    }
}
