/*
 * Saves a routine, first correcting its start for the "daily-chat" id: the hour of day (Calendar
 * field 11) goes through Analytics.normalizeHour, and if that changes it, the start is reset to
 * that hour at minute 0. A null start skips the correction, but the save still runs.
 */
package reminders

import com.velmerel.managers.RoutineRepository as RoutinesManager
import com.velmerel.model.Routine
import java.util.Calendar
import scheduling.Analytics
import kotlinx.coroutines.CoroutineScope

internal class FixRoutineStartAction(
    private val routine: Routine
) : ScopeAction<Unit> {
    override suspend fun invoke(scope: CoroutineScope) {
        if (routine.routineId == "daily-chat") {
            routine.start?.let { start ->
                val calendar = Calendar.getInstance()
                calendar.setTime(start)
                val hour = calendar.get(11)
                val fixedHour = Analytics.normalizeHour(hour)
                if (fixedHour != hour) {
                    routine.updateStartDate(fixedHour, 0)
                }
            }
        }
        RoutinesManager.saveRoutine(routine)
    }
}
