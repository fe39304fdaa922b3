/*
 * Looks up the routine whose routineId equals the given id in the list from getRoutines, returning
 * the first match or null when none matches.
 */
package reminders

import com.velmerel.managers.RoutineRepository as RoutinesManager
import com.velmerel.model.Routine
import kotlinx.coroutines.CoroutineScope

internal class FindRoutineByIdAction(
    private val routineId: String
) : ScopeAction<Routine?> {
    override suspend fun invoke(scope: CoroutineScope): Routine? {
        return RoutinesManager.getRoutines().find { it.routineId == routineId }
    }
}
