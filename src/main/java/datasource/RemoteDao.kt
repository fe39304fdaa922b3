package datasource

import app.data.UserQuoteDao
import entity.UserQuoteEntity

/**
 * The signed-in account's saved quotes as mirrored from the server (user_quotes_v2), by their id.
 */
class RemoteDao(private val dao: UserQuoteDao) {

    /** Stores the quote, replacing the row with the same id. */
    fun save(entity: UserQuoteEntity) {
        dao.upsert(entity)
    }
}
