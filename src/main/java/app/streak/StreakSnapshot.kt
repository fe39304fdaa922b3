package app.streak

import org.json.JSONArray
import org.json.JSONObject
import streak.data.StreakData
import java.util.Date
import java.util.concurrent.TimeUnit
import streak.data.StreakState as DayState

/**
 * The streak as it travels to and from the account (the streak JSON of the account's app record):
 * the current run, the day of the cycle it had before, one entry per recorded day, and the
 * freeze, cycle and longest-run counters.
 */
data class StreakState(
    val current: Int,
    val previous: Int,
    val days: List<StreakDay>,
    val freezesEarned: Int = 0,
    val freezesUsed: Int = 0,
    val cycles: Int = 0,
    val longest: Int = 0
)

/** One recorded day: when it ended (epoch millis) and how it went. */
data class StreakDay(val timestamp: Long, val state: DayState)

/** The day of the 30-day cycle the streak is on (the streak runs 1..30, then starts a new cycle). */
val StreakData.dayOfCycle: Int
    get() = currentStreak

/** Turns [StreakData] into the account's [StreakState] and back, and reads/writes its JSON. */
object StreakJson {

    private val dayMillis = TimeUnit.DAYS.toMillis(1)

    /** The stored streak as the account keeps it; the history's last day is [StreakData.lastDate]. */
    fun toState(data: StreakData, previous: Int): StreakState {
        val last = data.lastDate.time
        val count = data.history.size
        val days = data.history.mapIndexed { index, state ->
            StreakDay(last - (count - 1 - index) * dayMillis, state)
        }
        return StreakState(
            current = data.currentStreak,
            previous = previous,
            days = days,
            freezesEarned = data.freezesEarned,
            freezesUsed = data.freezesUsed,
            cycles = data.cycles,
            longest = data.longestStreak
        )
    }

    fun toData(state: StreakState): StreakData = StreakData(
        currentStreak = state.current,
        dayCount = state.days.size,
        lastDate = Date(state.days.maxOfOrNull { it.timestamp } ?: 0L),
        history = state.days.sortedBy { it.timestamp }.map { it.state },
        freezesEarned = state.freezesEarned,
        freezesUsed = state.freezesUsed,
        cycles = state.cycles,
        longestStreak = maxOf(state.longest, state.current)
    )

    fun serialize(state: StreakState): String = JSONObject()
        .put("current", state.current)
        .put("previous", state.previous)
        .put("freezes_earned", state.freezesEarned)
        .put("freezes_used", state.freezesUsed)
        .put("cycles", state.cycles)
        .put("longest", state.longest)
        .put("days", JSONArray().apply {
            state.days.forEach { day ->
                put(JSONObject().put("timestamp", day.timestamp).put("state", day.state.name))
            }
        })
        .toString()

    /** Reads the JSON [serialize] writes; malformed JSON throws org.json.JSONException. */
    fun parse(json: String): StreakState {
        val root = JSONObject(json)
        val days = root.optJSONArray("days") ?: JSONArray()
        return StreakState(
            current = root.getInt("current"),
            previous = root.optInt("previous", 0),
            days = (0 until days.length()).map { index ->
                val day = days.getJSONObject(index)
                StreakDay(day.getLong("timestamp"), DayState.valueOf(day.getString("state")))
            },
            freezesEarned = root.optInt("freezes_earned", 0),
            freezesUsed = root.optInt("freezes_used", 0),
            cycles = root.optInt("cycles", 0),
            longest = root.optInt("longest", 0)
        )
    }
}
