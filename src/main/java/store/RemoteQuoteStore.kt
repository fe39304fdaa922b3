package store

import app.database.OwnQuoteEntity
import app.database.OwnQuotesDao
import com.velmerel.model.UserQuote

/**
 * The user's own quotes in the user database's own_quotes table (storage mode 1, signed out).
 * A row's id is the quote's id, or its text when it has none, so the same quote is kept once.
 */
class RemoteQuoteStore(private val dao: OwnQuotesDao) {

    fun add(userQuote: UserQuote) {
        dao.insert(OwnQuoteEntity(id = rowId(userQuote), quote = userQuote.quote, createdAt = userQuote.date))
    }

    fun remove(userQuote: UserQuote) {
        dao.delete(rowId(userQuote))
    }

    fun contains(userQuote: UserQuote): Boolean = dao.contains(rowId(userQuote))

    fun count(): Int = dao.count()

    /** Oldest first. */
    fun getAll(): List<UserQuote> =
        dao.getAll().map { UserQuote(quote = it.quote, id = it.id, date = it.createdAt) }

    private fun rowId(userQuote: UserQuote): String = userQuote.id.ifEmpty { userQuote.quote }
}
