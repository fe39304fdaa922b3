/*
 * Stores the whole routine list as one JSON array under a single key in the default shared
 * preferences and offers factories for several kinds of routine. Every change reads the full list
 * with getRoutines, edits it in memory and writes the whole list back. The suspend wrappers only
 * move removal, append and deactivation onto Dispatchers.Default. The daily-chat, prayer-moments
 * and practice factories return fixed-id routines without saving them, while addStarterRoutine and
 * createAndSaveRoutine persist theirs. roundToHalfHour is an independent helper that snaps a
 * Calendar to the nearest half hour.
 */
package com.velmerel.managers

import com.velmerel.managers.Analytics as AnalyticsManager
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Category
import com.velmerel.model.Routine
import extensions.putList
import utils.toArrayList
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.withContext

object RoutineManager {
    private val preferencesLazy = lazy { PreferenceManager.getDefaultSharedPreferences(SettingsManager.getContext()) }

    private fun getPreferences(): SharedPreferences = preferencesLazy.value

    suspend fun removeRoutineCoroutine(routine: Routine) = withContext(kotlinx.coroutines.Dispatchers.Default) {
        removeRoutine(routine)
    }

    suspend fun addRoutineCoroutine(routine: Routine) = withContext(kotlinx.coroutines.Dispatchers.Default) {
        appendRoutine(routine)
    }

    suspend fun deactivateRoutineCoroutine(routine: Routine) = withContext(kotlinx.coroutines.Dispatchers.Default) {
        setRoutineActive(routine, false)
    }

    fun createDailyChatRoutine(hour: Int, active: Boolean): Routine {
        // The hour is zero-padded and the minutes are fixed at zero, e.g. 7 gives "07:00"; the
        // values are passed to Routine by position.
        val routineTime = String.format("%02d:00", hour)
        val days = createDaysOfWeek()
        val categories = arrayListOf<Category>()
        return Routine(
            "daily-chat",
            1,
            routineTime,
            "",
            days,
            "positive",
            false,
            categories,
            active,
            false,
            false
        )
    }

    fun addStarterRoutine() {
        val starterRoutines = arrayListOf<Routine>()

        // Create category arrayList
        val categories = arrayListOf<Category>()
        // If ContentManager has no category with the slug quotes, the list stays empty, and
        // getRoutines substitutes the default category when it reads the routine back.
        addCategory("quotes", categories)

        val reminderRoutine = Routine(
            routineId = UUID.randomUUID().toString(),
            count = 10,
            startDate = "09:00",
            endDate = "22:00",
            days = createDaysOfWeek(),
            sound = "positive",
            notifyCompletion = true,
            isActive = true,
            isVerses = false,
            isFeatured = true,
            categories = categories
        )

        starterRoutines.add(reminderRoutine)

        // Save routines
        val featuredRoutines = getRoutines().filter { r -> r.isFeatured }
        saveRoutines(featuredRoutines + starterRoutines)
    }

    fun createAndSaveRoutine(): Routine {
        // Create category arrayList
        val categories = arrayListOf<Category>()
        addCategory("quotes", categories)

        // Create reminder
        val newRoutine = Routine(
            routineId = UUID.randomUUID().toString(),
            count = 3,
            startDate = "09:00",
            endDate = "22:00",
            days = createDaysOfWeek(),
            sound = "positive",
            notifyCompletion = true,
            isActive = true,
            isVerses = true,
            isFeatured = true,
            categories = categories
        )

        // Add reminder to list
        appendRoutine(newRoutine)
        return newRoutine
    }

    fun createPracticeRoutine() = Routine(
        routineId = "practice",
        count = 1,
        startDate = "10:00",
        endDate = "",
        days = createDaysOfWeek(),
        sound = "positive",
        notifyCompletion = false,
        isActive = false,
        isVerses = false,
        isFeatured = false,
        categories = arrayListOf()
    )

    fun createPrayerRoutine(h: Int, m: Int, active: Boolean): Routine {
        // Both parts are zero-padded, e.g. h 6 and m 5 give "06:05".
        val routineTime = String.format("%02d:%02d", h, m)
        val days = createDaysOfWeek()
        val categories = arrayListOf<Category>()
        return Routine(
            "prayer-moments",
            1,
            routineTime,
            "",
            days,
            "positive",
            false,
            categories,
            active,
            false,
            false
        )
    }

    fun findRoutineById(routineId: String): Routine? {
        // Returns the first routine with a matching id, or null when none matches or the stored
        // list is empty or unreadable.
        return getRoutines().firstOrNull { r -> r.routineId == routineId }
    }

    fun getNonFeaturedRoutines(): List<Routine> {
        return getRoutines().filter { r ->
            !r.isFeatured
        }

    }

    fun getRoutines(): List<Routine> {
        val sp = getPreferences()

        // A missing key yields null, which Gson turns into null and orEmpty turns into an empty
        // list.
        val contents = sp.getString("routinescom.hrd.vocabulary", null)

        val type = TypeToken.getParameterized(List::class.java, Routine::class.java).type
        // Parse failures are recorded in Crashlytics and produce an empty list; null entries
        // inside a parsed array are dropped.
        val routines = runCatching { Gson().fromJson<List<Routine>>(contents, type) }
            .onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
            .map { r -> r.orEmpty().filterNotNull() }
            .getOrNull()
            .orEmpty()

        for (routine in routines) {
            // Routines without categories get the default category only in the returned objects;
            // the stored JSON is unchanged until a later write saves them.
            if (routine.categories.isEmpty()) {
                routine.categories = listOf(ContentManager.getDefaultCategory()).toArrayList()
            }
        }

        return routines
    }

    fun hasActiveRoutine(): Boolean {
        // A routine counts only if it is active and its count is above zero.
        return getRoutines().any { r -> r.isActive && r.count > 0 }
    }

    /**
     * By default all seven entries are true; with isWeekDays true, only the last two of the seven
     * are true.
     */
    fun createDaysOfWeek(isWeekDays: Boolean = false): ArrayList<Boolean> {
        val days = List(7) { true }.toArrayList()
        if (isWeekDays) {
            // Solo los dos últimos días activos
            return listOf(false, false, false, false, false, true, true).toArrayList()
        }
        return days
    }

    private fun addCategory(categoryId: String, categories: ArrayList<Category>): ArrayList<Category> {
        val selectedCategory = ContentManager.getCategoryBySlug(categoryId)
        // The category is appended only when the slug lookup finds it, and the same list is
        // returned.
        selectedCategory?.also { categories.add(selectedCategory) }
        return categories
    }

    fun removeRoutine(routineUpdate: Routine) {
        // Remove Routine
        val sp = getPreferences()
        val editor = sp.edit()
        // Every routine with the given id is removed, and the rest is written through the putList
        // extension instead of Gson.
        val routines = getRoutines().filter { routine -> routine.routineId != routineUpdate.routineId }
        editor.putList("routinescom.hrd.vocabulary", routines)
        editor.apply()
    }

    fun roundToHalfHour(calendarRound: Calendar): Calendar {
        val min = calendarRound.get(Calendar.MINUTE)

        // Exact hours and half hours are returned unchanged, without the analytics event.
        if (min == 0 || min == 30) return calendarRound  // Early return

        AnalyticsManager.trackEventWithPair("Debug-Migration", "value" to "roundMinutesAndHours")

        // Rounds in place: minutes 1-15 go to :00, 16-45 go to :30 and 46-59 go to the next hour.
        // For example, 10:50 becomes 11:00, and 23:50 rolls into the next day at 00:00 because
        // Calendar.add carries. Seconds and milliseconds stay as they were.
        when {
            min <= 15 -> calendarRound.apply { set(Calendar.MINUTE, 0) }
            min <= 45 -> calendarRound.apply { set(Calendar.MINUTE, 30) }
            else -> calendarRound.apply {
                set(Calendar.MINUTE, 0)
                add(Calendar.HOUR_OF_DAY, 1)
            }
        }

        // The same Calendar instance is returned, so the caller's object has already been
        // modified.
        return calendarRound
    }

    fun appendRoutine(routineAdd: Routine) {
        val sp = getPreferences()
        val editor = sp.edit()
        // There is no duplicate check: appending a routine whose id already exists stores both.
        val routines = getRoutines().toMutableList().apply { add(routineAdd) }
        editor.putString("routinescom.hrd.vocabulary", Gson().toJson(routines))
        editor.apply()
    }

    fun saveRoutines(updatedRoutines: List<Routine>) {
        val sp = getPreferences()
        val editor = sp.edit()
        // Replaces the stored list outright with the given one.
        editor.putString("routinescom.hrd.vocabulary", Gson().toJson(updatedRoutines))
        editor.apply()
    }

    /**
     * With the default argument, the routine keeps its current isActive, so the call just re-saves
     * it.
     */
    fun setRoutineActive(routineUpdate: Routine, active: Boolean = routineUpdate.isActive) {
        // The passed object is changed before saving, so callers holding it see the new state.
        routineUpdate.isActive = active

        // Save edited routine
        val sp = getPreferences()
        val editor = sp.edit()
        val routines = getRoutines().toMutableList()
        // Only the first routine with the same id is replaced; if no id matches, the list is
        // written back unchanged and the routine is not added.
        for (routine in routines) {
            if (routine.routineId == routineUpdate.routineId) {
                val i = routines.indexOf(routine)
                routines[i] = routineUpdate
                break
            }
        }
        editor.putString("routinescom.hrd.vocabulary", Gson().toJson(routines))
        editor.apply()
    }
}
