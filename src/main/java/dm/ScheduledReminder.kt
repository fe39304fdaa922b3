package dm

import com.velmerel.model.Routine
import java.util.Date

/** One reminder alarm to set: when it rings ([date]) and the routine it belongs to. */
data class ScheduledReminder(
    val date: Date,
    val routine: Routine
)
