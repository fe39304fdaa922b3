package sm

import dm.ScheduledReminder

/** Orders scheduled reminders by the time they fire, earliest first. */
class ReminderComparator : Comparator<ScheduledReminder> {
    override fun compare(first: ScheduledReminder, second: ScheduledReminder): Int =
        first.date.compareTo(second.date)
}
