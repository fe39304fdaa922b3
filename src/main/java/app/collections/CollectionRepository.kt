package app.collections

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.uuid.AccountManager
import app.uuid.SupabaseDaoProvider
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.collections.CollectionsActivity
import data.UserQuoteSource
import helpers.IntentExtras
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import repository.PendingOperationRepository
import sync.PendingOperationSyncer

/**
 * The user's collections, as the collection screens and the collection use cases see them: kept
 * in the user database (through [CollectionRepository2]), or for a signed-in account in its
 * tables and queued for the server (through [CollectionSyncer]), with the default and last used
 * collection in the app's preferences (through [CollectionPreferences]).
 *
 * A quote given as text is the stored form the screens pass around ("date %% text", each
 * placeholder written as "*[value]*"); it matches a held quote with the same text.
 */
object CollectionRepository {

    /**
     * Reading the preferences before initialize throws IllegalStateException.
     */
    private var preferences by Delegates.notNull<CollectionPreferences>()

    private val store: CollectionRepository2 by lazy {
        CollectionRepository2(ContentDatabaseProvider.getUserDatabase().collectionsDao())
    }

    /** A signed-in account's queue, one write at a time: a collection is queued before its quotes. */
    private val syncQueue by lazy {
        PendingOperationSyncer(
            PendingOperationRepository(
                SupabaseDaoProvider.getSyncSource(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
            )
        )
    }

    private val syncer: CollectionSyncer by lazy {
        val database = SupabaseDaoProvider.getSupabaseDatabase()
        CollectionSyncer(
            database.userCollectionDao(),
            database.userQuoteCollectionDao(),
            database.userQuoteDao(),
            database.userOwnQuoteDao(),
            database.userOwnQuoteCollectionDao(),
            UserQuoteSource(database.userQuoteDao(), database.userOwnQuoteDao(), syncQueue),
            syncQueue
        )
    }

    private val synced: Boolean get() = AccountManager.isSignedIn()

    /**
     * Told (old, new) when a saved collection changes its name, so the routines, mixes and widgets
     * that name it follow (CategoryChangeNotifier.handleCollectionUpdate has this form).
     */
    private val changeListeners = CopyOnWriteArrayList<(Collection, Collection) -> Unit>()

    /** The handlers that carry a rename into the own mix, the routines and the widgets. */
    private val categoryUpdaters by lazy { listOf(MixCategoryUpdater(), RoutineCategoryUpdater(), WidgetCategoryUpdater()) }

    fun initialize(context: Context) {
        preferences = CollectionPreferences(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }

    /** Registers the rename handlers once (the process start does, after the other managers). */
    fun addCategoryUpdaters() {
        categoryUpdaters.forEach { addChangeListener(it::handleCollectionUpdate) }
    }

    fun addChangeListener(listener: (old: Collection, new: Collection) -> Unit) {
        changeListeners.addIfAbsent(listener)
    }

    // region Reads

    /** Every collection, oldest first, with its quotes. */
    fun getCollections(): List<Collection> =
        if (synced) runBlocking { syncer.getAllCollections() } else store.getAllCollections()

    fun findCollection(collectionId: String): Collection? =
        if (synced) runBlocking { syncer.getCollectionById(collectionId) } else store.getCollectionById(collectionId)

    /** The collection with this id (the feed's and the quote lists' name for [findCollection]). */
    fun getById(collectionId: String): Collection? = findCollection(collectionId)

    fun getCollection(collectionId: String): Collection? = findCollection(collectionId)

    /** The first collection whose name is [name], trimmed and ignoring case. */
    fun getCollectionByName(name: String): Collection? {
        val wanted = name.trim()
        if (synced) return runBlocking { syncer.findCollection { it.name.trim().equals(wanted, ignoreCase = true) } }
        return store.findCollection { it.name.trim().equals(wanted, ignoreCase = true) }
    }

    fun hasCollection(collection: Collection): Boolean = findCollection(collection.id) != null

    /** Whether any collection holds the quote (its text and placeholder). */
    fun contains(quote: UserQuote): Boolean =
        if (synced) runBlocking { syncer.isQuoteInAnyCollection(withRowId(quote)) } else store.containsQuote(quote)

    fun isInCollection(quote: UserQuote): Boolean = contains(quote)

    /** How many quotes the collections hold, a quote in several collections counted once. */
    fun storedCount(): Int = getCollections().flatMap { it.quotes() }.distinct().size

    /** The collections holding the quote given in its stored text form; none for null or blank. */
    fun getCollectionsWithQuote(quote: String?): List<Collection> {
        if (quote.isNullOrBlank()) return emptyList()
        val text = textOf(quote)
        return getCollections().filter { collection -> collection.quotes().any { storedText(it) == text } }
    }

    /**
     * A collection is in use while it is the default collection, where quotes are saved without
     * choosing one: it can be neither deleted nor emptied.
     */
    fun isCollectionInUse(collectionId: String): Boolean = preferences.getDefaultCollectionId() == collectionId

    // endregion

    // region Writes

    /** Stores a new collection with its quotes. */
    fun addCollection(collection: Collection) {
        if (synced) syncer.saveCollections(collection.copy(quotes = collection.quotes().map(::withRowId)))
        else store.saveCollections(collection)
    }

    /** Stores a collection row alone (its quotes are added afterwards). */
    fun insertCollection(collection: Collection) {
        if (synced) syncer.saveCollections(collection.copy(quotes = emptyList())) else store.insertCollection(collection)
    }

    /**
     * Stores the collection as given, its quotes replacing those it held. With [notifyChange], a
     * changed name is passed on to the change listeners.
     */
    fun saveCollection(collection: Collection, notifyChange: Boolean = true) {
        val old = if (notifyChange || synced) findCollection(collection.id) else null
        if (synced) saveSynced(old, collection) else store.saveCollections(collection)
        if (notifyChange && old != null && old.name != collection.name) {
            changeListeners.forEach { it(old, collection) }
        }
    }

    /** Adds one quote to the collection, dated now; a quote it holds already is kept as it is. */
    fun saveQuote(quote: UserQuote, collection: Collection) {
        if (collection.containsQuote(quote)) return
        saveCollection(collection.plusQuote(quote.withNewDate()), notifyChange = false)
    }

    fun removeQuote(quote: UserQuote, collection: Collection) {
        saveCollection(collection.remove(quote), notifyChange = false)
    }

    /** Gives the collection a new name; null when there is no collection with [id]. */
    fun renameCollection(id: String, newName: String): Collection? {
        val collection = findCollection(id) ?: return null
        val renamed = collection.copy(name = newName)
        saveCollection(renamed)
        return renamed
    }

    fun deleteCollection(collection: Collection) {
        if (synced) syncer.deleteCollections(collection) else store.deleteCollection(collection.id)
    }

    /**
     * A signed-in account's collection as given: a new one is stored with its quotes; for a stored
     * one the quotes it gains are linked, those it lost unlinked and a new name is saved, each
     * change queued for the server.
     */
    private fun saveSynced(old: Collection?, collection: Collection) {
        if (old == null) return addCollection(collection)
        val held = old.quotes().map(::storedText).toSet()
        val kept = collection.quotes().map(::storedText).toSet()
        syncer.addQuotesToCollection(
            collection.quotes().filter { storedText(it) !in held }.map(::withRowId).toTypedArray(), old
        )
        syncer.removeQuotesFromCollection(old.quotes().filter { storedText(it) !in kept }.toTypedArray(), old)
        if (old.name == collection.name) return
        val collections = SupabaseDaoProvider.getUserCollectionDao()
        runBlocking { collections.findById(old.id.toLong()) }?.copy(name = collection.name, syncStatus = "pending")?.let {
            runBlocking { collections.update(it) }
            syncQueue.updateCollection(it)
        }
    }

    /** The quote under the id the account saves it with: its UUID form, as the account's tables key quotes. */
    private fun withRowId(quote: UserQuote): UserQuote = quote.copy(id = quote.idQuote())

    // endregion

    // region Preferences

    fun getLastUsedCollectionName(): String? = preferences.getLastUsedCollectionName()

    fun setLastUsedCollectionName(name: String) {
        preferences.setLastUsedCollectionName(name)
    }

    fun getDefaultCollectionId(): String = preferences.getDefaultCollectionId()

    // endregion

    private val datePart = Regex("^.*? %% ")

    /** The text of a quote given in its stored form, without the date part. */
    private fun textOf(stored: String): String = stored.replaceFirst(datePart, "")

    private fun storedText(quote: UserQuote): String =
        quote.placeholder.fold(quote.quote) { text, item -> text.replace(item.key, "*[${item.value}]*") }

    /** Whether any collection holds the quote given in its stored text form. */
    fun contains(quote: String): Boolean = getCollectionsWithQuote(quote).isNotEmpty()

    /** Every stored collection. */
    fun all(): List<Collection> = getCollections()

    /**
     * Opens the collection list as a picker for [quote]: CollectionsActivity reads the quote's
     * stored text form from COLLECTION_ID and adds it to (mode 0) or removes it from (mode 1) the
     * collection the user taps.
     */
    fun createAddQuoteIntent(context: Context, quote: UserQuote): Intent =
        collectionPickerIntent(context, quote, 0)

    fun createRemoveQuoteIntent(context: Context, quote: UserQuote): Intent =
        collectionPickerIntent(context, quote, 1)

    private fun collectionPickerIntent(context: Context, quote: UserQuote, mode: Int): Intent =
        Intent(context, CollectionsActivity::class.java)
            .putExtra(IntentExtras.COLLECTION_ID, quote.toRenderQuoteFormat())
            .putExtra(IntentExtras.MODE, mode)

    /** The share screen of [quote] as the chat opens it (origin "Chat"). */
    fun createShareIntent(context: Context, quote: UserQuote): android.content.Intent =
        android.content.Intent(context, com.velmerel.view.share.ShareActivity::class.java)
            .putExtra(helpers.IntentExtras.QUOTE, quote)
            .putExtra(helpers.IntentExtras.ORIGIN, "Chat")
}
