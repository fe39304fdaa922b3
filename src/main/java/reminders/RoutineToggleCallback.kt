/*
 * Zero-argument callback that calls onToggle with the routine it captured.
 */
package reminders

import com.velmerel.model.Routine

internal class RoutineToggleCallback(
    private val onToggle: (Routine) -> Unit,
    private val routine: Routine
) : () -> Unit {
    override fun invoke() {
        onToggle(routine)
    }
}
