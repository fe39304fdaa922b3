/*
 * Converts collections between the model and DAO rows: one collection row plus separate quote rows
 * keyed by collection id. Reads rebuild a collection by fetching its quotes through the DAO, so
 * getAllCollections makes one quote query per collection. Each quote stores only its first
 * placeholder's value.
 */
package app.collections

import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import app.database.CollectionsDao as CollectionDao
import app.database.SavedCollectionEntity as CollectionEntity
import app.database.SavedCollectionWithQuotes as CollectionWithQuotes
import app.database.SavedCollectionQuoteEntity as QuoteEntity

/**
 * Collection repository backed by a DAO
 */
class CollectionRepository2(
    private val collectionsDao: CollectionDao
) {
    /**
     * Each rebuilt quote gets at most one placeholder, through toPlaceholder.
     */
    private fun toCollection(entity : CollectionEntity): Collection = Collection(
        id = entity.id,
        name = entity.name,
        quotes = collectionsDao.getQuotesForCollection(entity.id).map {
            UserQuote(
                quote = it.quote,
                placeholder = listOfNotNull(toPlaceholder(it.placeholder)),
                id = it.id,
                date = it.date
            )
        },
        createdAt = entity.createdAt
    )

    private fun toEntity(collection: Collection): CollectionEntity = CollectionEntity(id = collection.id, name = collection.name, createdAt = collection.createdAt)

    /**
     * A quote without placeholders is stored with an empty string.
     */
    private fun toQuoteEntities(collection : Collection): List<QuoteEntity> = collection.quotes().map {
        QuoteEntity(
            collectionId = collection.id,
            id = it.id,
            quote = it.quote,
            date = it.date,
            placeholder = it.placeholder.firstOrNull()?.value ?: ""
        )
    }


    fun getAllCollections(): List<Collection> {
        // get all collections
        return collectionsDao.getAll().map { toCollection(it) }
    }

    /**
     * The predicate sees raw entities, so only id, name and creation time can be tested. Quotes
     * are loaded only for the match.
     */
    fun findCollection(func : (CollectionEntity) -> Boolean): Collection? =
        collectionsDao.getAll().firstOrNull(func)?.let {
            toCollection(it)
        }

    fun getCollectionById(collectionId : String): Collection? =
        collectionsDao.getCollectionEntity(collectionId)?.let {
            toCollection(it)
        }

    /**
     * The DAO count is asked for by quote text and first placeholder value only. No collection id
     * or quote id is passed.
     */
    fun containsQuote(userQuote : UserQuote): Boolean =
        collectionsDao.countQuote(userQuote.quote, userQuote.placeholder.firstOrNull()?.value ?: "") > 0

    /**
     * Writes the collection row alone, without its quotes. saveCollections, by contrast, passes
     * each collection with its quote rows in one insertAll call.
     */
    fun insertCollection(collection : Collection) {
        collectionsDao.insert(toEntity(collection))
    }

    fun saveCollections(vararg collections : Collection) {
        collectionsDao.insertAll(* collections.map { CollectionWithQuotes(toEntity(it), toQuoteEntities(it)) }.toTypedArray())
    }

    fun deleteCollection(collectionId : String) {
        collectionsDao.deleteCollection(collectionId)
    }
}

// A stored placeholder value fills the quote's "*name*" marker; an empty one means none.
private fun toPlaceholder(value: String): Placeholder? =
    value.takeIf { it.isNotEmpty() }?.let { Placeholder("*name*", it) }
