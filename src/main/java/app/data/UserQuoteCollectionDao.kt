/*
 * Room DAO over user_quote_collections, the rows that link a quote (a text id) to a collection (a
 * Long id). Flow reads re-emit when the table changes, and the suspend calls serve one-shot
 * lookups and bulk changes. Links are deleted either by their quote and collection pair or by
 * their own id. moveToCollection re-points every link of one collection to another in a single
 * UPDATE.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserQuoteCollectionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserQuoteCollectionDao {

    /**
     * With REPLACE, a row that clashes on a key is deleted before the new one goes in, and the
     * returned Long is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserQuoteCollectionEntity): Long

    /**
     * The quote links of one collection.
     */
    @Query("SELECT * FROM user_quote_collections WHERE collection_id = :collectionId ORDER BY added_at")
    fun observeQuoteLinks(collectionId: Long): Flow<List<UserQuoteCollectionEntity>>

    /**
     * Only the link for this pair is removed; neither the quote nor the collection is touched. No
     * match deletes nothing.
     */
    @Query("DELETE FROM user_quote_collections WHERE quote_id = :quoteId AND collection_id = :collectionId")
    fun deleteQuoteLink(quoteId: String, collectionId: Long)

    /**
     * The collection links of one quote.
     */
    @Query("SELECT * FROM user_quote_collections WHERE quote_id = :quoteId")
    fun observeQuoteCollections(quoteId: String): Flow<List<UserQuoteCollectionEntity>>

    /**
     * These are the same rows as observeQuoteLinks, but unordered.
     */
    @Query("SELECT * FROM user_quote_collections WHERE collection_id = :collectionId")
    fun getByCollection(collectionId: Long): Flow<List<UserQuoteCollectionEntity>>

    @Update
    suspend fun update(entity: UserQuoteCollectionEntity)

    /**
     * Every link is removed, whatever its sync status.
     */
    @Query("DELETE FROM user_quote_collections")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_quote_collections WHERE quote_id = :quoteId LIMIT 1")
    suspend fun getByUserQuoteId(quoteId: String): UserQuoteCollectionEntity?

    @Query("SELECT * FROM user_quote_collections WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserQuoteCollectionEntity>

    /**
     * This matches the link row's own id, unlike deleteQuoteLink, which needs both the quote and
     * the collection.
     */
    @Query("DELETE FROM user_quote_collections WHERE id = :id")
    suspend fun deleteById(id: Long)

    /** Moves every link of collection [fromCollectionId] to [toCollectionId]. */
    @Query("UPDATE user_quote_collections SET collection_id = :toCollectionId WHERE collection_id = :fromCollectionId")
    suspend fun moveToCollection(fromCollectionId: Long, toCollectionId: Long)
}
