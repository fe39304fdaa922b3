/*
 * Zero-argument callback that passes its captured routine to onEdit on each call.
 */
package reminders

import com.velmerel.model.Routine

internal class RoutineEditCallback(
    private val onEdit: (Routine) -> Unit,
    private val routine: Routine
) : () -> Unit {
    override fun invoke() {
        onEdit(routine)
    }
}
