package reminders

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.velmerel.managers.RoutineRepository
import com.velmerel.model.Routine

/** The space between a routine row's times and its days when they don't fit on one line. */
internal val routineRowSpacing = 8.dp

/** The routines the user keeps, as the routines list shows them. */
@Suppress("UNUSED_PARAMETER")
internal fun loadRoutineList(context: Context): List<Routine> = RoutineRepository.getRoutines()

/** Shows [routines] in [state]. */
internal fun updateRoutinesState(state: MutableState<List<Routine>>, routines: List<Routine>) {
    state.value = routines
}
