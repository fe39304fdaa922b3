/*
 * Room DAO over user_own_quote_favorites, the rows that mark own quotes (UUIDs) as favorites. Rows
 * are found by own_quote_id for removal and sync lookups and by sync_status for the worker.
 * ownQuoteIds lists them in id order, and getPending streams the 'pending' ones.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserOwnQuoteFavoriteEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface UserOwnQuoteFavoriteDao {

    /**
     * Only rows with the literal status 'pending' are emitted; rows in any other status are left
     * out.
     */
    @Query("SELECT * FROM user_own_quote_favorites WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserOwnQuoteFavoriteEntity>>

    /**
     * The returned Long is the inserted rowid. With REPLACE, a row that clashes on a key is
     * deleted before the new one goes in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserOwnQuoteFavoriteEntity): Long

    /** The marked own quotes' ids, in the order they were marked. */
    @Query("SELECT own_quote_id FROM user_own_quote_favorites ORDER BY id")
    fun ownQuoteIds(): List<UUID>

    /**
     * This counts every favorite row, whatever its sync status.
     */
    @Query("SELECT COUNT(*) FROM user_own_quote_favorites")
    fun count(): Int

    /**
     * Every favorite row for the own quote is removed, so any duplicates all go. No match is not
     * an error.
     */
    @Query("DELETE FROM user_own_quote_favorites WHERE own_quote_id = :ownQuoteId")
    fun deleteByOwnQuoteId(ownQuoteId: UUID)

    @Update
    suspend fun update(entity: UserOwnQuoteFavoriteEntity)

    /**
     * This empties the table, pending rows included.
     */
    @Query("DELETE FROM user_own_quote_favorites")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_own_quote_favorites WHERE own_quote_id = :ownQuoteId LIMIT 1")
    suspend fun findByOwnQuoteId(ownQuoteId: UUID): UserOwnQuoteFavoriteEntity?

    @Query("SELECT * FROM user_own_quote_favorites WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserOwnQuoteFavoriteEntity>
}
