/*
 * Keeps each GoalType's progress in SharedPreferences as a count and a date under keys built from
 * goalType.key, and publishes changes through a shared flow. readGoal builds a fresh Goal on every
 * call, and the target always comes from defaultGoalCount. incrementGoal and decrementGoal read,
 * save and then emit, and only while something is collecting. observeGoal starts with the stored
 * state and then follows emitted changes for one type.
 */
package goals

import android.content.SharedPreferences
import app.core.dateFromMillis
import app.core.daysBetween
import com.velmerel.managers.ServiceLocator.getPreferences
import utils.logDebug
import utils.parseDate
import app.core.today
import com.velmerel.managers.ServiceLocator
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onStart
import java.text.DateFormat
import java.text.SimpleDateFormat

object GoalsManager {
    /**
     * With no replay, a buffer of 16 and DROP_OLDEST, tryEmit never fails or suspends; a slow
     * collector loses the oldest pending updates instead.
     */
    private val updates =
        MutableSharedFlow<Goal>(
            extraBufferCapacity = 16,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private fun prefs(): SharedPreferences = getPreferences(ServiceLocator.getContext())

    private fun dateKey(goalType: GoalType) = "${goalType.key}_goal_datecom.hrd.vocabulary"

    private fun countKey(goalType: GoalType) = "${goalType.key}_goalcom.hrd.vocabulary"

    /**
     * Returns the default goal count for a given goal type.
     */
    private fun defaultGoalCount(goalType: GoalType): Int =
        when (goalType) {
            GoalType.Favorites -> 5
            GoalType.Reads -> 20
            GoalType.Collections -> 5
        }

    fun getDefaultGoalType(): GoalType = GoalType.Collections

    private fun readGoal(goalType: GoalType): Goal {
        var count = prefs().getInt(countKey(goalType), 0)
        val prefs = prefs()
        // If the key holds a String, getLong throws ClassCastException, and the value is then
        // parsed as dd-MM-yyyy. A missing or unparsable date becomes 0.
        val value =
            runCatching { prefs.getLong(dateKey(goalType), 0) }
                .recover {
                    prefs.getString(dateKey(goalType), null)?.parseDate(
                        "dd-MM-yyyy",
                    )?.time ?: 0L
                }.getOrDefault(0L)

        var date = value

        // If the last reading date is more than 30 days old, reset the date and count, except for favorites goals
        if (goalType != GoalType.Favorites && daysBetween(today(), dateFromMillis(date)) > 30) {
            date = System.currentTimeMillis()
            count = 0
        }

        return Goal(
            currentValue = count,
            goalValue = defaultGoalCount(goalType),
            date = date,
            goalType = goalType,
        )
    }

    fun getGoal(goalType: GoalType): Goal = readGoal(goalType)

    /**
     * Only the count key is checked, so a stored date alone does not count as having a goal.
     */
    fun hasGoal(goalType: GoalType): Boolean = prefs().contains(countKey(goalType))

    private fun saveGoal(goal: Goal) {
        val prefs = prefs().edit()
        prefs.putInt(countKey(goal.goalType), goal.currentValue)
        prefs.putLong(dateKey(goal.goalType), goal.date)
        // apply() writes asynchronously, and an immediate readGoal sees the edit through the
        // in-memory preferences.
        prefs.apply()
    }

    fun initGoalIfAbsent(goalType: GoalType) {
        // An existing count is never overwritten, so calling this again is harmless.
        if (hasGoal(goalType)) return

        val goal =
            Goal(
                currentValue = 0,
                goalValue = defaultGoalCount(goalType),
                date = System.currentTimeMillis(),
                goalType = goalType,
            )
        saveGoal(goal)
    }

    fun setGoalFromDate(
        goalType: GoalType,
        value: Int,
        date: String?,
    ) {
        val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy")
        // A null or unparsable date makes the !! or parse throw inside runCatching, so the stored
        // date becomes 0.
        val time = runCatching { dateFormat.parse(date!!)!! }.map { it.time }.getOrDefault(0L)
        val goal =
            Goal(
                currentValue = value,
                goalValue = defaultGoalCount(goalType),
                date = time,
                goalType = goalType,
            )
        saveGoal(goal)
    }

    fun incrementGoal(goalType: GoalType) {
        synchronized(this) {
            // With no collector the method returns before reading or saving, so nothing is
            // recorded.
            if (updates.subscriptionCount.value == 0) return
            val goal = readGoal(goalType)
            // A completed goal only gets its date refreshed to today(); it is not incremented or
            // emitted.
            if (goal.isCompleted) {
                saveGoal(goal.withDate(today()))
                return
            }
            logDebug("GoalsManager", "Subscriptions: ${updates.subscriptionCount.value}")
            val updatedGoal = goal.increment()
            saveGoal(updatedGoal)
            updates.tryEmit(updatedGoal)
        }
    }

    fun decrementGoal(goalType: GoalType) {
        synchronized(this) {
            if (updates.subscriptionCount.value == 0) return
            val goal = readGoal(goalType)
            if (goal.isCompleted) return
            // The count never goes below 0; for example, a value of 1 drops to 0, and a value of 0
            // is left alone with no emit.
            if (goal.currentValue > 0) {
                val updatedGoal = goal.withCurrentValue(goal.currentValue - 1)
                saveGoal(updatedGoal)
                updates.tryEmit(updatedGoal)
            }
        }
    }

    /**
     * Increments or decrements the favorites goal.
     * Only active when the default goal type is Favorites.
     */
    fun onSubscriptionChanged(subscribed: Boolean) {
        if (getDefaultGoalType() != GoalType.Favorites) return
        if (subscribed) {
            // This goes through incrementGoal, so it records nothing while there are no
            // collectors.
            incrementGoal(GoalType.Favorites)
        } else {
            decrementGoal(GoalType.Favorites)
        }
    }

    fun observeGoal(goalType: GoalType): Flow<Goal> =
        updates
            .filter { it.goalType == goalType }
            .onStart { emit(readGoal(goalType)) }
}
