/*
 * Applies user actions on collections through CollectionRepository: adding, removing and moving
 * quotes, creating and renaming collections, and checking name clashes. For logged-in users,
 * quotes change one at a time against a freshly fetched collection. For logged-out users, the
 * whole edited collection is saved at once. Every public operation except isNameTaken rethrows
 * cancellation, logs other exceptions and returns an empty list, false or null.
 */
package app.collections

import app.model.misc.isWantToMemorize
import app.screen.Logger
import app.uuid.AccountManager
import com.velmerel.managers.Analytics
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import java.util.UUID
import java.util.concurrent.CancellationException

object CollectionUseCases {

    /**
     * True only when the collection has quotes, each of them is in the given list, and the
     * repository still has the collection. For example, a collection {a,b} with the list {a,b,c}
     * gives true.
     */
    private fun containsAllQuotes(
        quotes: List<UserQuote>,
        collection: Collection
    ): Boolean {
        val collectionQuotes = collection.quotes()
        return collectionQuotes.isNotEmpty() &&
                collectionQuotes.all { quote -> quote in quotes } &&
                CollectionRepository.hasCollection(collection)
    }

    fun addQuotes(quotes: List<UserQuote>, collectionId: String): List<UserQuote> {
        return try {
            var collection = CollectionRepository.findCollection(collectionId) ?: return emptyList()
            // Quotes already in the collection count as success and are not written again.
            val (exists, doesntExist) = quotes.partition { collection.containsQuote(it) }
            val added = mutableListOf<UserQuote>()
            if (doesntExist.isNotEmpty()) {
                try {
                    if (AccountManager.isLoggedIn()) {
                        for (quote in doesntExist) {
                            // The collection is re-fetched before each save, so each write starts
                            // from the state left by the previous one. If the collection
                            // disappears, the loop stops and the remaining quotes are not added.
                            val updatedCollection = CollectionRepository.findCollection(collectionId) ?: break
                            CollectionRepository.saveQuote(quote, updatedCollection)
                            added.add(quote)
                        }
                    } else {
                        doesntExist.forEach {
                            // Each new quote gets a new date and is folded into one copy, which is
                            // saved with a single call.
                            collection = collection.plusQuote(it.withNewDate())
                        }
                        CollectionRepository.saveCollection(collection, false)
                        added.addAll(doesntExist)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            val updatedCollection = CollectionRepository.findCollection(collectionId) ?: return emptyList()
            CollectionRepository.setLastUsedCollectionName(updatedCollection.name)
            val newList = exists + added
            // Returns, in input order, the requested quotes that were present or written and are
            // in the re-fetched collection. For example, with input [a,b,c], where a was present,
            // b was added and c failed, the result is [a,b].
            quotes.filter { it in newList && updatedCollection.containsQuote(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            emptyList()
        }
    }

    fun removeQuotes(
        quotes: List<UserQuote>,
        collectionId: String
    ): Boolean {
        return try {
            val collection = CollectionRepository.findCollection(collectionId) ?: return false
            // Returns false without changes when every quote of the collection is among those
            // given.
            if (containsAllQuotes(quotes, collection)) return false
            if (!AccountManager.isLoggedIn()) {
                var currentCollection = collection
                quotes.forEach { quote ->
                    currentCollection = currentCollection.remove(quote)
                }
                CollectionRepository.saveCollection(currentCollection)
            } else {
                quotes.forEach { quote ->
                    val currentCollection =
                        CollectionRepository.findCollection(collectionId) ?: return false
                    CollectionRepository.removeQuote(quote, currentCollection)
                }
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            false
        }
    }

    fun moveQuotes(
        quotes: List<UserQuote>,
        fromCollectionId: String,
        toCollectionId: String
    ): List<UserQuote> {
        return try {
            // A move within one collection reduces to addQuotes, so nothing is removed.
            if (fromCollectionId == toCollectionId) {
                addQuotes(quotes, toCollectionId)
            } else if (isAllInCollection(quotes, fromCollectionId)) {
                emptyList()
            } else {
                val added = addQuotes(quotes, toCollectionId)
                // Removal runs only for quotes the add confirmed, so a failed add never deletes
                // from the source. If removal fails, the result is empty even though the quotes
                // may already be in the target.
                val removed = added.isNotEmpty() && removeQuotes(added, fromCollectionId)
                if (!removed) emptyList() else {
                    val updatedSrcCollection = CollectionRepository.findCollection(fromCollectionId) ?: return emptyList()
                    // Reports only the added quotes that are no longer found in the source.
                    added.filter { !updatedSrcCollection.containsQuote(it) }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            emptyList()
        }
    }

    fun isAllInCollection(quotes: List<UserQuote>, collectionId: String): Boolean {
        try {
            val collection = CollectionRepository.findCollection(collectionId) ?: return false
            return containsAllQuotes(quotes, collection)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            return false
        }
    }

    fun createCollection(name: String): Collection? {
        try {
            val formattedName = name.trim()
            val newCollection = Collection(
                id = UUID.randomUUID().toString(),
                name = formattedName
            )
            CollectionRepository.insertCollection(newCollection)
            // The new collection is read back by its trimmed name rather than by the generated id.
            val createdCollection = CollectionRepository.getCollectionByName(formattedName) ?: return null
            CollectionRepository.setLastUsedCollectionName(createdCollection.name)
            Analytics.logEvent("Created Collection")
            Analytics.logEvent("Add Collections Screen - Collection Created")
            return createdCollection
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return null
    }

    fun renameCollection(collection: Collection, name: String): Collection? {
        try {
            // The want-to-memorize collection is never renamed; null is returned instead.
            if (collection.isWantToMemorize) return null
            val formattedName = name.trim()
            val updatedCollection = CollectionRepository.renameCollection(
                id = collection.id,
                newName = formattedName
            ) ?: return null
            CollectionRepository.setLastUsedCollectionName(updatedCollection.name)
            Analytics.logEvent("Collection - Edit Name")
            Analytics.logEvent("Add Collections Screen - Collection Edited")
            return updatedCollection
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return null
    }

    /**
     * Compares trimmed, lowercased names and skips the collection with the given id, so a rename
     * may keep its own name. For example, " Work " clashes with "work". There is no try here, so
     * repository exceptions reach the caller.
     */
    fun isNameTaken(name: String, collectionId: String? = null): Boolean {
        return CollectionRepository.getCollections().any { collection ->
            collection.id != collectionId &&
                    collection.name
                        .trim()
                        .lowercase() == name.trim().lowercase()
        }
    }
}
