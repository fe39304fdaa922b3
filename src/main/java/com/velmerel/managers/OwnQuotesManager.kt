package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.UserQuote
import app.migration.RepositoryFactory
import data.UserSession
import kotlinx.coroutines.runBlocking
import repository.PendingOperationRepository
import sync.PendingOperationSyncer
import storage.FavoriteSource
import storage.StorageModes as StorageModeResolver
import store.LocalQuoteStore
import store.RemoteQuoteStore
import sync.SyncRepository
import app.screen.Logger
import utils.sharedPreferences as getPreferences
import java.util.UUID
import kotlin.properties.Delegates

/**
 * Call initialize before any other member: context is Delegates.notNull, so reading it earlier
 * throws IllegalStateException.
 */
object OwnQuotesManager {
    private var context: Context by Delegates.notNull()

    fun initialize(context: Context) {
        this.context = context
    }

    // 0 means the quotes are kept only in the local preferences store
    private val storageMode get() = StorageModeResolver.resolve(FavoriteSource.Own)
    private val apiStore by lazy { PendingOperationSyncer(PendingOperationRepository(RepositoryFactory.getContentRepository())) }
    /**
     * Re-read through context on every access, but localStore is lazy and keeps the instance seen
     * on its first use.
     */
    private val preferences: SharedPreferences get() = context.getPreferences()
    private val localStore by lazy { LocalQuoteStore(preferences) }
    private val remoteStore by lazy { RemoteQuoteStore(ContentDatabaseProvider.getUserDatabase().userQuoteStore) }
    private val syncRepository by lazy { SyncRepository(RepositoryFactory.getSyncSource(), apiStore) }

    fun add(userQuote: UserQuote) {
        Logger.d("OwnQuotesManager", "add $userQuote")
        // The copy from withNewDate is what gets stored, not the quote passed in.
        val newQuote = userQuote.withNewDate()
        // storageMode is resolved again on every call, so consecutive calls can take different
        // branches.
        when (storageMode) {
            0 -> localStore.add(newQuote)
            else -> {
                if (UserSession.isSignedIn) {
                    syncRepository.add(newQuote)
                } else {
                    remoteStore.add(newQuote)
                }

            }
        }
    }

    fun count(): Int {
        Logger.d("OwnQuotesManager", "count")
        return when (storageMode) {
            0 -> localStore.count()
            else -> if (UserSession.isSignedIn) {
                syncRepository.count()
            } else {
                // Counts the merged list from getAll, so local-store quotes are included, not just
                // remoteStore's.
                getAll().size
            }
        }
    }

    /** Every own quote, from the store in use (the same as [getAll]). */
    fun getOwnQuotes(): List<UserQuote> = getAll()

    /** Every own quote, from the store in use (the same as [getAll]). */
    // Its JVM getter would clash with getAll(), so it takes another name.
    @get:JvmName("allOwnQuotes")
    val all: List<UserQuote>
        get() = getAll()

    fun getAll(): List<UserQuote> {
        Logger.d("OwnQuotesManager", "getAll")
        return when (storageMode) {
            0 -> localStore.getAll()
            else -> {
                val quotes =
                    if (UserSession.isSignedIn) runBlocking { syncRepository.pull() } else remoteStore.getAll()
                val uniqueQuotes = quotes.distinctBy { it.quote }
                val local = localStore.getAll()
                // Each local quote is replaced by the first fetched quote with the same text;
                // otherwise it is kept, and an empty id gets a random UUID that is not saved, so
                // it changes on every call.
                val mapped = local.map { myQuote ->
                    uniqueQuotes.find { it.quote == myQuote.quote }
                        ?: myQuote.let { if (it.id.isEmpty()) it.copy(id = UUID.randomUUID().toString()) else it }
                }
                (mapped + quotes).distinctBy { it.quote }
            }
        }
    }

    /**
     * Every own quote in the stored text form the own-words screens parse ("<date> %% <text>", see
     * UserQuote.toRenderQuoteFormat), in the order of [getAll].
     */
    fun getQuotes(): List<String> = getAll().map { it.toRenderQuoteFormat() }

    /** Adds the quote of the stored text [text] ("<date> %% <text>" or the text alone), dated now. */
    fun addQuote(text: String) = add(UserQuote.fromRenderQuoteFormat(text))

    /** The same as [addQuote]. */
    fun add(text: String) = addQuote(text)

    /** The same as [remove]. */
    fun removeQuote(userQuote: UserQuote) = remove(userQuote)

    fun contains(userQuote: UserQuote): Boolean {
        return when (storageMode) {
            0 -> localStore.contains(userQuote)
            else -> if (UserSession.isSignedIn) {
                syncRepository.contains(userQuote)
            } else {
                remoteStore.contains(userQuote)
            }
        }
    }

    /** Whether [userQuote] is one of the user's own quotes (the same as [contains]). */
    fun isOwnQuote(userQuote: UserQuote): Boolean = contains(userQuote)

    fun remove(userQuote: UserQuote) {
        Logger.d("OwnQuotesManager", "remove $userQuote")
        when (storageMode) {
            0 -> localStore.remove(userQuote)
            else -> {
                // Also removed locally in this mode, otherwise getAll would merge the local copy
                // back in.
                localStore.remove(userQuote)
                if (UserSession.isSignedIn) {
                    syncRepository.delete(userQuote)
                } else {
                    remoteStore.remove(userQuote)
                }

            }
        }
        FeedManager.checkEmptyCollection()
    }

    /**
     * Unlike add, quotes are stored as given with no withNewDate, and nothing is stored when
     * storageMode is not 0 and the user is signed in.
     */
    fun addAll(userQuotes: List<UserQuote>) {
        for (userQuote in userQuotes) {
            when (storageMode) {
                0 -> localStore.add(userQuote)
                else -> if (!UserSession.isSignedIn) {
                    remoteStore.add(userQuote)
                }
            }
        }
    }
}
