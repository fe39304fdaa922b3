package app.repository

import app.data.UserMutedWordDao
import app.entity.MutedItem
import app.source.LocalMutedSource
import app.uuid.AccountManager
import com.velmerel.managers.muted.MutedType
import entity.UserMutedWordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The signed-in account's muted list: new mutes go into [dao] as pending rows, which the account's
 * sync sends; reads and removals go through [local]. Only used while remote sync is on, so an
 * account is signed in.
 */
class MutedRepository(
    private val dao: UserMutedWordDao,
    private val local: LocalMutedSource,
) {
    private fun userId(): Long = checkNotNull(AccountManager.getUserId()) { "No account is signed in" }

    suspend fun getMutedItems(): List<MutedItem> = withContext(Dispatchers.IO) {
        local.getAll(userId())
    }

    fun addMuted(contents: Array<String>, type: MutedType) {
        val userId = userId()
        contents.forEach { content ->
            dao.insert(
                UserMutedWordEntity(
                    id = UUID.randomUUID(),
                    content = content,
                    type = type.name,
                    source = null,
                    syncStatus = "pending",
                    userId = userId,
                )
            )
        }
    }

    fun deleteMuted(item: MutedItem) = local.remove(item)
}
