package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserQuoteFavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserQuoteFavoriteDao {

    @Query("SELECT * FROM user_quote_favorites_v2 WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserQuoteFavoriteEntity>>

    /** A quote already marked keeps one row: the new one replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserQuoteFavoriteEntity): Long

    /** The marked quotes' ids, in the order they were marked. */
    @Query("SELECT quote_id FROM user_quote_favorites_v2 ORDER BY id")
    fun quoteIds(): List<String>

    @Query("SELECT COUNT(*) FROM user_quote_favorites_v2")
    fun count(): Int

    @Query("DELETE FROM user_quote_favorites_v2 WHERE quote_id = :quoteId")
    fun deleteByQuoteId(quoteId: String)

    @Update
    suspend fun update(entity: UserQuoteFavoriteEntity)

    @Query("DELETE FROM user_quote_favorites_v2")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_quote_favorites_v2 WHERE quote_id = :quoteId LIMIT 1")
    suspend fun findByQuoteId(quoteId: String): UserQuoteFavoriteEntity?

    @Query("SELECT * FROM user_quote_favorites_v2 WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserQuoteFavoriteEntity>
}
