/*
 * Decides which categories are free on a given day and keeps that answer stable until midnight.
 * getSnapshot caches one snapshot per language and day key. On a miss it builds one with
 * fromCategories, which seeds pickRandomSubset with the day key, so every build on the same day
 * returns the same pick. The date helpers produce that key and the delay until the next refresh,
 * and SyncedFlag backs the remote gate, reading the flag again whenever config syncs.
 */
package app.catalog

import com.velmerel.managers.BuiltInCategoryManager
import com.velmerel.model.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import quotes.QuoteRegistry
import com.velmerel.remoteconfig.RemoteConfig
import remote.RemoteFlag
import remote.RemoteFlows
import java.util.Calendar

/**
 * Daily free rotation: each day a seeded pick of the free categories (20% of them, at most 12)
 * stays free and the rest of the known catalogue is premium. Gated by the
 * CategoriesFreeRotation remote flag.
 */
object FreeRotation {

    /** Remote flag of the rotation, loaded once and refreshed on each config sync. */
    private fun isRotationFlagOn() = syncGate.getOrLoad()

    fun isEnabledForApp(): Boolean =
        listOf("motivation", "iam", "biblewidgets").contains("vocabulary") && isRotationFlagOn()

    /** Whether the daily rotation applies (isEnabledForApp). */
    fun isAvailable(): Boolean = isEnabledForApp()

    /** Registry entries and built-in categories never take part in the rotation. */
    private fun isAllowed(slug: String): Boolean =
        QuoteRegistry.contains(slug) || BuiltInCategoryManager.isBuiltIn(slug)

    private val syncGate = SyncedFlag(
        read = { RemoteConfig.isEnabled(RemoteFlag.CategoriesFreeRotation) },
        syncs = { RemoteFlows.syncs() },
        scope = CoroutineScope(Dispatchers.Default)
    )

    /** Milliseconds from [now] to the next local midnight. */
    fun millisUntilNextDay(now: Calendar): Long {
        // Works on a clone so the caller's Calendar is not changed; adding a day and then zeroing
        // the time gives the next local midnight, so 23:59:30.000 yields 30000.
        val nextDay = (now.clone() as Calendar).apply {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return nextDay.timeInMillis - now.timeInMillis
    }

    /**
     * Day as a yyyyMMdd Int: stable within the day, changes at midnight.
     */
    fun dayKey(now: Calendar = Calendar.getInstance()): Int =
        now.get(Calendar.YEAR) * 10000 +
            (now.get(Calendar.MONTH) + 1) * 100 +
            now.get(Calendar.DATE)

    /**
     * Reads the day from a fresh Calendar, so the key follows the device clock and the default
     * time zone.
     */
    private fun todayKey(): Int = dayKey()

    /** Delay until just after the next midnight (+0.5s margin), at most one minute. */
    fun refreshDelay(now: Calendar = Calendar.getInstance()): Long =
        minOf(60_000L, millisUntilNextDay(now) + 500)

    /**
     * Picks 20% (at most 12) of the distinct [eligible] slugs, drawn from the sorted list with a
     * generator seeded by [seed], so the same seed always gives the same pick.
     */
    fun pickRandomSubset(eligible: Collection<String>, seed: Int): Set<String> {
        // distinct and sorted make the result depend only on the set of slugs and the seed, not on
        // input order or duplicates.
        val slugs = eligible.distinct().sorted().toMutableList()
        // 20% rounded down and capped at 12: 30 slugs give 6, 100 give 12, and fewer than 5 give
        // 0.
        val count = minOf(12, (slugs.size * 0.2).toInt())
        if (count == 0) return emptySet()
        val random = SeededRandom(seed.toLong())
        // Partial Fisher-Yates shuffle: only the first [count] positions are drawn.
        for (i in 0 until count) {
            // j lies in [i, size - 1], so positions already filled are never drawn again and each
            // slug is picked at most once; the bound stays positive because count is below size.
            val j = random.nextInt(slugs.size - i) + i
            val picked = slugs[j]
            slugs[j] = slugs[i]
            slugs[i] = picked
        }
        return slugs.take(count).toSet()
    }

    @Volatile
    private var cachedDayKey: Int? = null

    @Volatile
    private var cachedSnapshot: CachedSnapshot? = null

    fun setCachedDayKey(value: Int?) {
        cachedDayKey = value
    }

    /**
     * Returns the snapshot for [language] and [todayEpoch], building it from [categories] when the
     * cached one is for another language or day.
     */
    fun getSnapshot(
        language: String,
        todayEpoch: Int = todayKey(),
        categories: () -> List<Category>
    ): CategorySnapshot {
        cachedSnapshot?.let {
            if (it.language == language && it.dayKey == todayEpoch) return it.snapshot
        }
        // The lambda runs only on a cache miss, so callers can pass an expensive load.
        val loaded = categories()
        val snapshot = CategorySnapshot.fromCategories(loaded, todayEpoch)
        // Never cache a snapshot built from an empty list, so the next request builds it again.
        if (loaded.isNotEmpty()) {
            // The single entry is replaced, so a new day or language evicts the previous snapshot.
            cachedSnapshot = CachedSnapshot(language, todayEpoch, snapshot)
        }
        return snapshot
    }

    /** The snapshot of the day + the day/locale it was derived for. */
    private class CachedSnapshot(val language: String, val dayKey: Int, val snapshot: CategorySnapshot)

    /**
     * The day's verdict: [catalog] holds the known category ids, [free] the ones free today.
     * Categories outside [catalog] keep their own flag.
     */
    class CategorySnapshot(private val catalog: Set<String>, val free: Set<String>) {
        /**
         * With catalog {a, b} and free {a}, a is free, b is premium, and an unknown c keeps its
         * own flag.
         */
        fun isCategoryFree(category: Category): Boolean =
            if (category.id in catalog) category.id in free else category.isFree

        /** Same snapshot with [listed] added to the catalogue and [serverFree] as the free set. */
        fun withListed(listed: Set<String>, serverFree: Set<String>): CategorySnapshot =
            CategorySnapshot(catalog + listed, serverFree)

        companion object {
            /**
             * Eligible = free categories that are not registry entries or built-ins; today's free
             * set is a seeded pick of them.
             */
            fun fromCategories(categories: List<Category>, todayEpoch: Int): CategorySnapshot {
                // Only categories that are already free can be drawn. The free ones not drawn
                // become premium today, since every listed id joins the catalogue.
                val eligible = categories
                    .filter { it.isFree && !isAllowed(it.id) }
                    .map { it.id }
                return CategorySnapshot(
                    catalog = categories.mapTo(hashSetOf()) { it.id },
                    free = pickRandomSubset(eligible, todayEpoch)
                )
            }
        }
    }

    /**
     * Deterministic generator: the same seed always yields the same sequence, so the pick repeats
     * across processes.
     */
    private class SeededRandom(seed: Long) {
        private var state = seed

        fun nextInt(bound: Int): Int {
            var value = state
            // Each call advances the state by a fixed increment, then mixes it with xor-shifts and
            // multiplies.
            value += -0x61c8864680b583ebL
            state = value
            value = (value xor (value ushr 30)) * -0x40a7b892e31b1a47L
            value = (value xor (value ushr 27)) * -0x6b2fb644ecceee15L
            value = value xor (value ushr 31)
            // ushr 1 clears the sign bit so the modulo result lies in [0, bound); bound must be
            // positive.
            return ((value ushr 1) % bound).toInt()
        }
    }

    /**
     * Reads a flag once, then reads it again each time [syncs] emits. The scope is app-scoped so
     * collection outlives whoever reads first.
     */
    class SyncedFlag(
        private val read: () -> Boolean,
        private val syncs: () -> Flow<Long>,
        private val scope: CoroutineScope
    ) {
        @Volatile private var loaded = false
        @Volatile private var value = false
        private val lock = Any()

        /** Caches the first read and starts listening for later syncs. */
        fun getOrLoad(): Boolean {
            // Double-checked: the lock is taken only before the first load, and the recheck stops
            // two concurrent first callers from both reading and launching collectors.
            if (!loaded) {
                synchronized(lock) {
                    if (!loaded) {
                        value = read()
                        // loaded is set after value, so a thread that sees loaded as true through
                        // the volatile read also sees the loaded value.
                        loaded = true
                        // Start collecting syncs after the first read.
                        scope.launch {
                            // Every emission replaces value with a fresh read, so readers get the
                            // latest value without locking.
                            syncs().collect { value = read() }
                        }
                    }
                }
            }
            return value
        }
    }
}
