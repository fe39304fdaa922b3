/*
 * Renders one entry of a lazy routine list. It reads the routine at the given index, derives its
 * texts, flags and rotated repeat days, and passes them with two click callbacks to routineRow.
 * The toggle and edit callbacks wrap onToggle and onEdit with the routine already bound, so the
 * row can call them without arguments.
 */
package reminders

import com.velmerel.managers.SettingsManager
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velmerel.model.Routine
import weekdays.getRotatedRepeatDays

class RoutineListItemContent(
    private val routines: List<Routine>,
    private val context: Context,
    private val premium: SettingsManager,
    private val onToggle: (Routine) -> Unit,
    private val onEdit: (Routine) -> Unit
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        // index must lie within routines, or the lookup throws.
        val routine = routines[index]
        val title = routine.routineCategories(context)
        val count = routine.count
        val startDate = routine.startDate
        val endDate = routine.endDate
        val days = routine.routineDays(context)
        val dayOfWeeks = getRotatedRepeatDays(routine.days)
        val isActive = routine.isActive
        // Premium routines stay disabled unless the user has premium access
        val isEnabled = premium.isPremiumUser() || !routine.isPremium
        // Remembered with the handler and routine as keys, so a recomposition with the same pair
        // reuses the same callback object, and a change to either builds a new one.
        val toggleCallback = remember(onToggle, routine) { RoutineToggleCallback(onToggle, routine) }
        val editCallback = remember(onEdit, routine) { RoutineEditCallback(onEdit, routine) }
        routineRow(
            title = title,
            count = count,
            startDate = startDate,
            endDate = endDate,
            days = days,
            isActive = isActive,
            isEnabled = isEnabled,
            onToggleClick = toggleCallback,
            onClick = editCallback,
            dayOfWeeks = dayOfWeeks
        )
    }
}
