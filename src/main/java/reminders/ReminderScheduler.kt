package reminders

import android.content.Context
import com.velmerel.advent.AdConfig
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

    /** Sets the advent reminder's alarm for the next door, as its settings (AdventReminders) say. */
    fun scheduleAdventReturnReminderForDoor(context: Context) {
        AdConfig.schedule(context)
    }
}
