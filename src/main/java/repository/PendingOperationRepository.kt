package repository

import com.velmerel.supabase.dao.PendingOperationDao
import entity.PendingOperationEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import operation.EntityType
import operation.OperationType
import org.json.JSONObject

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

    /**
     * Points the queued operations that name the local collection [localId] at the id that the
     * server gave it ([remoteId]) once its creation went through: the quote links' collectionId and
     * the collection's own later changes. The worker reads each link again before sending it.
     */
    suspend fun purge(localId: Long, remoteId: Long) {
        dao.observeAll().first().forEach { op ->
            val moved = when (op.entityType) {
                EntityType.USER_QUOTE_COLLECTION.value, EntityType.USER_OWN_QUOTE_COLLECTION.value ->
                    JSONObject(op.params).takeIf { it.optLong("collectionId") == localId }
                        ?.let { op.copy(params = it.put("collectionId", remoteId).toString()) }
                EntityType.COLLECTION.value -> op.takeIf { it.entityId == localId.toString() }?.copy(entityId = remoteId.toString())
                else -> null
            }
            if (moved != null) dao.update(moved)
        }
    }
}
