/*
 * Room DAO over user_own_quotes, keyed by UUID. getPending streams only the rows whose sync_status
 * is the literal 'pending', while findBySyncStatus returns rows of any given status once. The
 * other calls read, insert, update or delete single rows, count the table or empty it.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserOwnQuoteEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface UserOwnQuoteDao {

    /**
     * This runs the same query as getById and returns null when no row has the id.
     */
    @Query("SELECT * FROM user_own_quotes WHERE id = :id")
    suspend fun findOwnQuote(id: UUID): UserOwnQuoteEntity?

    @Query("SELECT * FROM user_own_quotes WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserOwnQuoteEntity>>

    /**
     * REPLACE deletes any row that clashes on a key before inserting; the Long returned is the
     * rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserOwnQuoteEntity): Long

    /** Oldest first. */
    @Query("SELECT * FROM user_own_quotes ORDER BY created_at")
    suspend fun getAll(): List<UserOwnQuoteEntity>

    @Query("SELECT COUNT(*) FROM user_own_quotes")
    fun count(): Int

    /**
     * The text must match exactly. When several rows share the text, LIMIT 1 returns one of them,
     * and no ORDER BY decides which.
     */
    @Query("SELECT * FROM user_own_quotes WHERE text = :text LIMIT 1")
    fun findByText(text: String): UserOwnQuoteEntity?

    @Query("DELETE FROM user_own_quotes WHERE id = :id")
    fun delete(id: UUID)

    /**
     * The row is found by its primary key; if it has been deleted, nothing changes.
     */
    @Update
    suspend fun update(entity: UserOwnQuoteEntity)

    /**
     * This empties the whole table, including rows that are still pending.
     */
    @Query("DELETE FROM user_own_quotes")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_own_quotes WHERE id = :id")
    suspend fun getById(id: UUID): UserOwnQuoteEntity?

    @Query("SELECT * FROM user_own_quotes WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<UserOwnQuoteEntity>
}
