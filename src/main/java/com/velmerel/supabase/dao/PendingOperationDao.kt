package com.velmerel.supabase.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import entity.PendingOperationEntity
import kotlinx.coroutines.flow.Flow

/**
 * The queue of local changes waiting to be sent, oldest first. PendingOperationRepository wraps it
 * (enqueue, pendingOperations, findOperation, updateRetryCount, deleteOperation, purge).
 */
@Dao
interface PendingOperationDao {

    @Insert
    suspend fun insert(operation: PendingOperationEntity): Long

    @Query("SELECT * FROM pending_operations ORDER BY created_at, id")
    fun observeAll(): Flow<List<PendingOperationEntity>>

    @Query("SELECT * FROM pending_operations WHERE id = :id")
    suspend fun findById(id: Long): PendingOperationEntity?

    @Query("UPDATE pending_operations SET retry_count = :retryCount WHERE id = :id")
    suspend fun updateRetryCount(id: Long, retryCount: Int)

    @Query("DELETE FROM pending_operations WHERE id = :id")
    suspend fun delete(id: Long)

    @Update
    suspend fun update(operation: PendingOperationEntity)
}
