/*
 * Stores the user's collections as one JSON list in SharedPreferences, and the default collection
 * id and last used collection name under separate keys. Every lookup or write loads and parses the
 * whole list through getCollections. saveCollection and removeCollection then write the whole list
 * back. A missing or unreadable list reads as empty. After a parse failure, a save therefore
 * replaces the stored list with just the saved collection.
 */
package app.collections

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import app.screen.putJsonList

class CollectionPreferences(
    private val preferences : SharedPreferences
) {
    private val collectionsKey = "pref_collections_com.velmerel.vocabulary"
    private val defaultCollectionKey = "pref_default_collection_com.velmerel.vocabulary"
    private val lastUsedCollectionKey = "pref_last_used_collection_com.velmerel.vocabulary"

    fun findCollection(func : (Collection) -> Boolean): Collection? =
        getCollections().firstOrNull(func)

    /**
     * Falls back to "want-to-memorize" both when the key is absent and when the stored value is
     * null.
     */
    fun getDefaultCollectionId(): String = preferences.getString(defaultCollectionKey, "want-to-memorize") ?: "want-to-memorize"

    fun setDefaultCollectionId(collectionId : String) {
        preferences.edit { putString(defaultCollectionKey, collectionId) }
    }

    fun findCollectionById(collectionId : String): Collection? =
        getCollections().firstOrNull { it.id == collectionId }

    fun saveCollection(collection : Collection) {
        val list = getCollections().toMutableList()
        // A collection whose id is already stored is replaced in place and keeps its position. An
        // unknown id is appended at the end.
        val workingPosition = list.indexOfFirst {
            it.id == collection.id
        }
        if(workingPosition != -1) {
            list[workingPosition] = collection
        }else {
            list += collection
        }

        // save collections
        preferences.edit {
            putJsonList(collectionsKey, list)
        }
    }

    /**
     * Removing an id that isn't stored still rewrites the unchanged list.
     */
    fun removeCollection(id : String) {
        val list = getCollections().filter {
            it.id != id
        }

        preferences.edit {
            putJsonList(collectionsKey, list)
        }
    }

    fun getCollections(): List<Collection> {
        // With no stored JSON, Gson's fromJson returns null, and that null becomes the empty list
        // returned below.
        val json = preferences.getString(collectionsKey, null)

        // collection token
        val collectionsType = TypeToken.getParameterized(
            List :: class.java,
            Collection :: class.java
        ).type

        // Parse errors are caught and reported to Crashlytics rather than thrown. Null elements in
        // a parsed list are dropped.
        val parsedCollections = runCatching {
            Gson().fromJson< List< Collection > >(json, collectionsType)
        }

        // record exception when necessary
        parsedCollections.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        // return collection
        return parsedCollections.getOrNull()?.filterNotNull() ?: emptyList()
    }

    fun containsQuote(userQuote : UserQuote): Boolean =
        getCollections().asSequence().flatMap { it.quotes() }.contains(userQuote)

    fun getLastUsedCollectionName(): String? = preferences.getString(lastUsedCollectionKey, null)

    fun setLastUsedCollectionName(collectionName : String) {
        preferences.edit { putString(lastUsedCollectionKey, collectionName ) }
    }
}
