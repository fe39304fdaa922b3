/*
 * Room access to the account's muted words, keyed by UUID. Each row carries a sync_status, and the
 * pending queries select rows by it. Rows are inserted or replaced, updated, and deleted by id.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserMutedWordEntity
import kotlinx.coroutines.flow.Flow
import java.util.UUID

@Dao
interface UserMutedWordDao {

    /**
     * 'pending' is fixed in this query, while findBySyncStatus below takes any status. The Flow
     * emits again on each change to the table.
     */
    @Query("SELECT * FROM user_muted_words WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserMutedWordEntity>>

    /**
     * An entity with an existing id overwrites that row. The return value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserMutedWordEntity): Long

    @Update
    suspend fun update(entity: UserMutedWordEntity)

    /** The account's muted entries, oldest first. */
    @Query("SELECT * FROM user_muted_words WHERE user_id = :userId ORDER BY created_at")
    fun getAll(userId: Long): List<UserMutedWordEntity>

    /**
     * An id with no row deletes nothing.
     */
    @Query("DELETE FROM user_muted_words WHERE id = :id")
    fun delete(id: UUID)

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_muted_words WHERE id = :id")
    suspend fun findById(id: UUID): UserMutedWordEntity?

    @Query("SELECT * FROM user_muted_words WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserMutedWordEntity>
}
