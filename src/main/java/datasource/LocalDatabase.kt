package datasource

import app.data.UserQuoteFavoriteDao
import entity.UserQuoteFavoriteEntity

/**
 * The signed-in account's favorite marks kept on this device (user_quote_favorites_v2), by the id
 * of the saved quote. A new mark is "pending" until the sync worker has sent it.
 */
class LocalDatabase(private val dao: UserQuoteFavoriteDao) {

    /** The marked quotes' ids, in the order they were marked. */
    fun quoteIds(): List<String> = dao.quoteIds()

    fun add(quoteId: String) {
        dao.insert(UserQuoteFavoriteEntity(quoteId = quoteId, syncStatus = "pending"))
    }

    fun remove(quoteId: String) {
        dao.deleteByQuoteId(quoteId)
    }
}
