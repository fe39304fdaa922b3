package app.collections

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.collections.CollectionsActivity
import helpers.IntentExtras
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

/**
 * The user's collections, as the collection screens and the collection use cases see them: kept
 * in the user database (through [CollectionRepository2]), with the default and last used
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
    fun getCollections(): List<Collection> = store.getAllCollections()

    fun findCollection(collectionId: String): Collection? = store.getCollectionById(collectionId)

    /** The collection with this id (the feed's and the quote lists' name for [findCollection]). */
    fun getById(collectionId: String): Collection? = findCollection(collectionId)

    fun getCollection(collectionId: String): Collection? = findCollection(collectionId)

    /** The first collection whose name is [name], trimmed and ignoring case. */
    fun getCollectionByName(name: String): Collection? {
        val wanted = name.trim()
        return store.findCollection { it.name.trim().equals(wanted, ignoreCase = true) }
    }

    fun hasCollection(collection: Collection): Boolean = store.getCollectionById(collection.id) != null

    /** Whether any collection holds the quote (its text and placeholder). */
    fun contains(quote: UserQuote): Boolean = store.containsQuote(quote)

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
        store.saveCollections(collection)
    }

    /** Stores a collection row alone (its quotes are added afterwards). */
    fun insertCollection(collection: Collection) {
        store.insertCollection(collection)
    }

    /**
     * Stores the collection as given, its quotes replacing those it held. With [notifyChange], a
     * changed name is passed on to the change listeners.
     */
    fun saveCollection(collection: Collection, notifyChange: Boolean = true) {
        val old = if (notifyChange) store.getCollectionById(collection.id) else null
        store.saveCollections(collection)
        if (old != null && old.name != collection.name) {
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
        val collection = store.getCollectionById(id) ?: return null
        val renamed = collection.copy(name = newName)
        saveCollection(renamed)
        return renamed
    }

    fun deleteCollection(collection: Collection) {
        store.deleteCollection(collection.id)
    }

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
