package repository

import com.velmerel.supabase.dao.PendingOperationDao
import entity.PendingOperationEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import operation.EntityType
import operation.OperationType

/**
 * The queue of local changes waiting to be sent to the server, over the pending_operations table.
 * [enqueue] is called from non-suspending code, so it writes on its own IO scope; the sync worker
 * reads, retries and removes the queued operations.
 */
class PendingOperationRepository(
    private val dao: PendingOperationDao,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {

    /** Queues [operation] of the entity, with its parameters as JSON; stored as the enum names/values the worker reads. */
    fun enqueue(
        operation: OperationType,
        entityType: EntityType,
        entityId: String?,
        jsonData: String
    ) {
        val entity = PendingOperationEntity(
            operationType = operation.name,
            entityType = entityType.value,
            entityId = entityId,
            params = jsonData
        )
        scope.launch { dao.insert(entity) }
    }

    fun pendingOperations(): Flow<List<PendingOperationEntity>> = dao.observeAll()

    suspend fun findOperation(id: Long): PendingOperationEntity? = dao.findById(id)

    suspend fun updateRetryCount(id: Long, retryCount: Int) = dao.updateRetryCount(id, retryCount)

    suspend fun deleteOperation(id: Long) = dao.delete(id)

    /** Removes the operations queued between the two times (epoch milliseconds, both included). */
    suspend fun purge(startTime: Long, endTime: Long) = dao.deleteBetween(startTime, endTime)
}
