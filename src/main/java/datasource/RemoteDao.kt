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

    /** The rows of the given ids that are stored, in no set order. */
    fun findAll(ids: List<String>): List<UserQuoteEntity> =
        // Read in chunks so a long list stays under SQLite's limit of bound values.
        ids.distinct().chunked(MAX_IDS_PER_QUERY).flatMap { dao.findAll(it) }

    private companion object {
        const val MAX_IDS_PER_QUERY = 500
    }
}
