package datasource

import com.velmerel.model.UserQuote
import com.velmerel.supabase.dao.PendingOperationDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import repository.PendingOperationRepository
import sync.PendingOperationSyncer

/**
 * Queues the signed-in account's favorite changes for the server, as pending operations that the
 * sync worker sends. PendingOperationSyncer queues them only while the session is active.
 * The operations are written one at a time, so they are stored (and sent) in the order they were
 * made: a quote before the favorite mark that refers to it.
 */
class SyncDao(dao: PendingOperationDao) {

    private val syncer = PendingOperationSyncer(
        PendingOperationRepository(dao, CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)))
    )

    /** Queues the creation of the saved quote (its id, UUID form and text). */
    fun quoteSaved(userQuote: UserQuote) {
        syncer.createQuote(userQuote)
    }

    fun favoriteAdded(userQuote: UserQuote) {
        syncer.createFavoriteQuote(userQuote)
    }

    fun favoriteRemoved(userQuote: UserQuote) {
        syncer.deleteFavoriteQuote(userQuote)
    }
}
