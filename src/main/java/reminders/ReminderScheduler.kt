package reminders

import com.velmerel.managers.AppContextHolder
import com.velmerel.managers.RemindersManager

/**
 * Schedules the alarms of the user's reminders (the active routines) from the stored routines,
 * replacing any set before (RemindersManager.rescheduleAll).
 */
object ReminderScheduler {
    fun schedule() {
        RemindersManager.rescheduleAll(AppContextHolder.getContext())
    }
}
