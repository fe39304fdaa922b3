/*
 * Keeps backend subscription responses per identity and user for a limited time, with every access
 * taken under the instance lock. A writer reads getVersion before a slow fetch and then calls
 * putIfVersionMatches, so its result is dropped if a put or remove ran in between.
 */
package app.billing.state

import com.velmerel.billing.backend.SubscriptionStateResponse
import java.util.HashMap

class SubscriptionStateCache(
    private val ttlMillis: Long = 60_000L,
    private val nowMillis: () -> Long = { System.nanoTime() / 1_000_000L }
) {
    private val entries = HashMap<Key, CacheEntry>()

    // Bumped on every put and remove, so a late write can tell that the cache changed in between.
    private var version = 0L

    fun get(identity: String, userId: String): Pair<SubscriptionStateResponse, Long>? {
        synchronized(this) {
            val entry = entries[Key(identity = identity, userId = userId)] ?: return null
            val ageMillis = nowMillis() - entry.storedAtMillis
            // An entry expires once its age reaches ttlMillis. Stored at 1000 with the default
            // 60_000 ttl, a read at 61000 has age 60000 and returns null. A negative age, where
            // nowMillis reports a time before the store, is also a miss. Expired entries are not
            // removed from the map.
            if (ageMillis < 0L || ageMillis >= ttlMillis) return null
            return entry.value to ageMillis
        }
    }

    fun put(identity: String, userId: String, value: SubscriptionStateResponse) {
        synchronized(this) {
            version += 1L
            entries[Key(identity = identity, userId = userId)] =
                CacheEntry(value = value, storedAtMillis = nowMillis())
        }
    }

    fun remove(identity: String, userId: String) {
        synchronized(this) {
            version += 1L
            entries.remove(Key(identity = identity, userId = userId))
        }
    }

    fun getVersion(): Long = synchronized(this) { version }

    fun putIfVersionMatches(
        identity: String,
        userId: String,
        value: SubscriptionStateResponse,
        expectedVersion: Long
    ) {
        synchronized(this) {
            // This write does not bump version, so two conditional writes that expect the same
            // version can both succeed.
            if (version != expectedVersion) return
            entries[Key(identity = identity, userId = userId)] =
                CacheEntry(value = value, storedAtMillis = nowMillis())
        }
    }

    private data class Key(val identity: String, val userId: String)

    private class CacheEntry(
        val value: SubscriptionStateResponse,
        val storedAtMillis: Long
    )
}
