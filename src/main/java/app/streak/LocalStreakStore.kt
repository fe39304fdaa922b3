package app.streak

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.edit
import com.velmerel.Quotes
import streak.data.StreakData
import streak.data.StreakState
import utils.sharedPreferences
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The streak as this device keeps it, in the app's settings store: the full [StreakData] that
 * [StreakSyncManager] reconciles with the server, and the flags around it (streak reminders on or
 * off, a streak to recover from a deep link, a pending sync, a pending celebration banner).
 */
object LocalStreakStore {

    /** The current run: [count] days in a row, the last one completed on [date]. */
    data class CurrentStreak(val count: Int, val date: Date) {
        fun streakCount(): Int = count
    }

    private const val KEY_CURRENT = "streak_current"
    private const val KEY_DAY_COUNT = "streak_day_count"
    private const val KEY_LAST_DATE = "streak_last_date"
    private const val KEY_HISTORY = "streak_history"
    private const val KEY_FREEZES_EARNED = "streak_freezes_earned"
    private const val KEY_FREEZES_USED = "streak_freezes_used"
    private const val KEY_CYCLES = "streak_cycles"
    private const val KEY_LONGEST = "streak_longest"
    private const val KEY_DAY_OF_CYCLE = "streak_day_of_cycle"
    private const val KEY_ENABLED = "streak_enabled"
    private const val KEY_RECOVER = "streak_recover"
    private const val KEY_SYNC_PENDING = "streak_sync_pending"
    private const val KEY_CELEBRATION_PENDING = "streak_celebration_pending"

    private val prefs: SharedPreferences
        get() = Quotes.getContext().sharedPreferences()

    /** The stored streak as a whole. */
    fun currentData(): StreakData = with(prefs) {
        StreakData(
            currentStreak = getInt(KEY_CURRENT, 0),
            dayCount = getInt(KEY_DAY_COUNT, 0),
            lastDate = Date(getLong(KEY_LAST_DATE, 0L)),
            history = getString(KEY_HISTORY, null).orEmpty()
                .split(',')
                .filter { it.isNotEmpty() }
                .mapNotNull { name -> StreakState.values().firstOrNull { it.name == name } },
            freezesEarned = getInt(KEY_FREEZES_EARNED, 0),
            freezesUsed = getInt(KEY_FREEZES_USED, 0),
            cycles = getInt(KEY_CYCLES, 0),
            longestStreak = getInt(KEY_LONGEST, 0)
        )
    }

    /** Writes [data] over the stored streak. */
    fun save(data: StreakData) {
        prefs.edit {
            putInt(KEY_CURRENT, data.currentStreak)
            putInt(KEY_DAY_COUNT, data.dayCount)
            putLong(KEY_LAST_DATE, data.lastDate.time)
            putString(KEY_HISTORY, data.history.joinToString(",") { it.name })
            putInt(KEY_FREEZES_EARNED, data.freezesEarned)
            putInt(KEY_FREEZES_USED, data.freezesUsed)
            putInt(KEY_CYCLES, data.cycles)
            putInt(KEY_LONGEST, data.longestStreak)
        }
    }

    /** The current run, read from the stored streak. */
    fun current(): CurrentStreak = currentData().let { CurrentStreak(it.currentStreak, it.lastDate) }

    val streak: CurrentStreak
        get() = current()

    /**
     * Stores [streak]'s count and date in the stored streak; the other stored fields stay. The
     * change is local, so the streak waits for the next sync.
     */
    fun save(streak: CurrentStreak) {
        val data = currentData()
        save(
            data.copy(
                currentStreak = streak.count,
                lastDate = streak.date,
                longestStreak = maxOf(data.longestStreak, streak.count)
            )
        )
        prefs.edit { putBoolean(KEY_SYNC_PENDING, true) }
    }

    /** Sets the run to [count] days ending today. */
    fun setStreak(count: Int) {
        save(CurrentStreak(count, Date()))
    }

    var isEnabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, true)
        set(value) = prefs.edit { putBoolean(KEY_ENABLED, value) }

    /** Keeps the streak a recovery link offers, or clears it when [streak] is null. */
    fun setRecoverStreak(streak: Int?) {
        prefs.edit {
            if (streak == null) remove(KEY_RECOVER) else putInt(KEY_RECOVER, streak)
        }
    }

    /** The streak a recovery link offers, or null when none waits. */
    fun recoverStreak(): Int? = if (prefs.contains(KEY_RECOVER)) prefs.getInt(KEY_RECOVER, 0) else null

    /** True while a streak change waits to be celebrated. */
    fun isCelebrationPending(): Boolean = prefs.getBoolean(KEY_CELEBRATION_PENDING, false)

    /** True until a sync has started since the last local change (and before the first sync). */
    fun isSyncPending(): Boolean = prefs.getBoolean(KEY_SYNC_PENDING, true)

    fun markSyncStarted() {
        prefs.edit { putBoolean(KEY_SYNC_PENDING, false) }
    }

    /** The day of the 30-day cycle stored at the last sync. */
    fun previousStreak(): Int = prefs.getInt(KEY_DAY_OF_CYCLE, 0)

    fun saveDayOfCycle(dayOfCycle: Int) {
        prefs.edit { putInt(KEY_DAY_OF_CYCLE, dayOfCycle) }
    }

    fun setCelebrationPending(pending: Boolean) {
        prefs.edit { putBoolean(KEY_CELEBRATION_PENDING, pending) }
    }

    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Reconciles the stored streak with the account's (StreakSyncManager.syncStreaks) in the
     * background, when the device is online; offline, the sync stays pending for the next start.
     */
    fun sync(context: Context) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val online = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (!online) return
        syncScope.launch { StreakSyncManager.syncStreaks() }
    }
}
