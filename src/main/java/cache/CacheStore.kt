package cache

import datasource.LocalDatabase

/**
 * The ids of the signed-in account's favorite quotes, read from [LocalDatabase] on first use and
 * kept in memory, so checking a quote does not query the database each time. Every change goes
 * through here, which writes it to the database and keeps the memory copy in step.
 */
class CacheStore(private val database: LocalDatabase) {

    private val lock = Any()
    private var ids: MutableSet<String>? = null

    private fun loaded(): MutableSet<String> =
        ids ?: database.quoteIds().toMutableSet().also { ids = it }

    fun contains(quoteId: String): Boolean = synchronized(lock) { quoteId in loaded() }

    fun add(quoteId: String) {
        synchronized(lock) {
            database.add(quoteId)
            loaded().add(quoteId)
        }
    }

    fun remove(quoteId: String) {
        synchronized(lock) {
            database.remove(quoteId)
            loaded().remove(quoteId)
        }
    }
}
