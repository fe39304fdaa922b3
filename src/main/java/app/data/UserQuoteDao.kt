/*
 * Room DAO over user_quotes_v2. Quote ids are text in most calls, but getById takes a UUID, where
 * findQuote and deleteById take a String. getPending streams the 'pending' rows, while
 * findBySyncStatus returns rows of any status once.
 */
package app.data

import androidx.room.Dao
import java.util.UUID
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserQuoteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserQuoteDao {

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM user_quotes_v2 WHERE id = :id")
    suspend fun findQuote(id: String): UserQuoteEntity?

    @Query("SELECT * FROM user_quotes_v2 WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserQuoteEntity>>

    /** Stores the quote, replacing the row with its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(entity: UserQuoteEntity)

    /**
     * Each id in the list is bound into the IN clause. Ids with no row are skipped, so the result
     * can be shorter than the list, and its order does not follow the list. An empty list gives an
     * empty result.
     */
    @Query("SELECT * FROM user_quotes_v2 WHERE id IN (:ids)")
    fun findAll(ids: List<String>): List<UserQuoteEntity>

    /**
     * The row is found by its primary key; if it has been deleted, nothing changes.
     */
    @Update
    suspend fun update(entity: UserQuoteEntity)

    /**
     * This empties the table, pending rows included.
     */
    @Query("DELETE FROM user_quotes_v2")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_quotes_v2 WHERE id = :id")
    suspend fun getById(id: UUID): UserQuoteEntity?

    @Query("SELECT * FROM user_quotes_v2 WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserQuoteEntity>

    /**
     * No match deletes nothing and raises no error.
     */
    @Query("DELETE FROM user_quotes_v2 WHERE id = :id")
    suspend fun deleteById(id: String)
}
