/*
 * Room DAO over user_own_quote_collections, the rows that link an own quote (a UUID) to a
 * collection (a Long id). Flow reads re-emit whenever the table changes, and the suspend lookups
 * return once. Rows carry a sync_status text that findBySyncStatus filters on. Two deletes match
 * rows in different ways: delete uses the own-quote and collection pair, while deleteById uses the
 * row's own id.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserOwnQuoteCollectionEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface UserOwnQuoteCollectionDao {

    /**
     * With REPLACE, a row that clashes on a key or unique column is deleted before the new one
     * goes in, and the Long returned is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserOwnQuoteCollectionEntity): Long

    /**
     * The own-quote links of one collection.
     */
    @Query("SELECT * FROM user_own_quote_collections WHERE collection_id = :collectionId ORDER BY added_at")
    fun observeOwnQuoteLinks(collectionId: Long): Flow<List<UserOwnQuoteCollectionEntity>>

    /**
     * Only the link for this pair is removed. If nothing matches, nothing is deleted and no error
     * is raised.
     */
    @Query("DELETE FROM user_own_quote_collections WHERE own_quote_id = :ownQuoteId AND collection_id = :collectionId")
    fun delete(ownQuoteId: UUID, collectionId: Long)

    /**
     * The collection links of one own quote.
     */
    @Query("SELECT * FROM user_own_quote_collections WHERE own_quote_id = :ownQuoteId")
    fun observeOwnQuoteCollections(ownQuoteId: UUID): Flow<List<UserOwnQuoteCollectionEntity>>

    /**
     * This reads the same rows as observeOwnQuoteLinks but has no ORDER BY, so the order it emits
     * is whatever SQLite returns.
     */
    @Query("SELECT * FROM user_own_quote_collections WHERE collection_id = :collectionId")
    fun getByCollection(collectionId: Long): Flow<List<UserOwnQuoteCollectionEntity>>

    @Update
    suspend fun update(entity: UserOwnQuoteCollectionEntity)

    @Query("DELETE FROM user_own_quote_collections")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_own_quote_collections WHERE own_quote_id = :ownQuoteId LIMIT 1")
    suspend fun getByUserOwnQuoteId(ownQuoteId: UUID): UserOwnQuoteCollectionEntity?

    @Query("SELECT * FROM user_own_quote_collections WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserOwnQuoteCollectionEntity>

    /**
     * This matches the link row's own id, unlike delete, which needs both the own quote and the
     * collection.
     */
    @Query("DELETE FROM user_own_quote_collections WHERE id = :id")
    suspend fun deleteById(id: Long)

    /** Moves every link of collection [fromCollectionId] to [toCollectionId]. */
    @Query("UPDATE user_own_quote_collections SET collection_id = :toCollectionId WHERE collection_id = :fromCollectionId")
    suspend fun moveToCollection(fromCollectionId: Long, toCollectionId: Long)
}
