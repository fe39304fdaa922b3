package app.source

import app.database.LocalDatabase
import app.entity.MutedItem
import java.util.UUID

/** The account's muted entries as they are stored on the device. */
class LocalMutedSource(private val localDb: LocalDatabase) {
    fun getAll(userId: Long): List<MutedItem> =
        localDb.mutedWords(userId).map { MutedItem(id = it.id.toString(), word = it.content, type = it.type) }

    fun remove(item: MutedItem) = localDb.deleteMutedWord(UUID.fromString(item.id))
}
