/*
 * Room DAO that keeps collections and their collection_quotes rows consistent. insertAll and
 * deleteCollection each run their steps in one transaction, so a failure partway rolls everything
 * back and no collection is left with only part of its quotes. The protected queries are the
 * building blocks for those two methods and are not callable from outside the class.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * The user's collections (collections) and the quotes in them (collection_quotes).
 */
@Dao
abstract class CollectionsDao {

    /**
     * Lists collections oldest first by createdAt.
     */
    @Query("SELECT * FROM collections ORDER BY createdAt")
    abstract fun getAll(): List<SavedCollectionEntity>

    /**
     * Returns the collection's quotes in date order; an unknown collection id gives an empty list.
     */
    @Query("SELECT * FROM collection_quotes WHERE collectionId = :collectionId ORDER BY date")
    abstract fun getQuotesForCollection(collectionId: String): List<SavedCollectionQuoteEntity>

    /**
     * Returns null when no collection has this id.
     */
    @Query("SELECT * FROM collections WHERE id = :collectionId")
    abstract fun getCollectionEntity(collectionId: String): SavedCollectionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(collection: SavedCollectionEntity)

    /**
     * Each collection is saved as given: its quote rows replace the ones it held before.
     */
    @Transaction
    open fun insertAll(vararg collections: SavedCollectionWithQuotes) {
        // Each collection is processed in turn inside the same transaction, so a later failure
        // also undoes the earlier ones.
        collections.forEach {
            // REPLACE overwrites an existing collection row with the same id, which updates its
            // name and createdAt.
            insert(it.collection)
            // The old quote rows are cleared first so that quotes dropped from the collection
            // disappear, because REPLACE alone would only overwrite matching keys. For example,
            // with old rows A and B and new rows A and C, only A and C remain.
            deleteQuotesOf(it.collection.id)
            // REPLACE works on the (collectionId, quote, placeholder) key, so two given quotes
            // with the same text and placeholder collapse into the last one.
            insertQuotes(it.quotes)
        }
    }

    /**
     * Deleting an unknown id changes nothing and does not fail.
     */
    @Transaction
    open fun deleteCollection(collectionId: String) {
        // The quote rows are deleted before the collection row, and both deletes commit or roll
        // back together.
        deleteQuotesOf(collectionId)
        deleteCollectionRow(collectionId)
    }

    // How many collection entries hold this quote text with this placeholder.
    @Query("SELECT COUNT(*) FROM collection_quotes WHERE quote = :quote AND placeholder = :placeholder")
    abstract fun countQuote(quote: String, placeholder: String): Int

    /**
     * Only insertAll uses this, after it has cleared the collection's old rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertQuotes(quotes: List<SavedCollectionQuoteEntity>)

    @Query("DELETE FROM collection_quotes WHERE collectionId = :collectionId")
    protected abstract fun deleteQuotesOf(collectionId: String)

    @Query("DELETE FROM collections WHERE id = :collectionId")
    protected abstract fun deleteCollectionRow(collectionId: String)
}
