package app.database

import app.data.UserMutedWordDao
import entity.UserMutedWordEntity
import java.util.UUID

/** The muted-words rows of the synced user database, as the device reads and removes them. */
class LocalDatabase(private val dao: UserMutedWordDao) {
    fun mutedWords(userId: Long): List<UserMutedWordEntity> = dao.getAll(userId)

    fun deleteMutedWord(id: UUID) = dao.delete(id)
}
