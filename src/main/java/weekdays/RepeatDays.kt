package weekdays

import java.util.Calendar

/**
 * A routine's repeat days (index 0 = Sunday, as Routine.days keeps them) in the order the week is
 * shown where the user lives: starting at [firstDayOfWeek] (Calendar.SUNDAY ... SATURDAY).
 */
fun getRotatedRepeatDays(
    days: List<Boolean>,
    firstDayOfWeek: Int = Calendar.getInstance().firstDayOfWeek,
): List<Boolean> {
    if (days.isEmpty()) return days
    val shift = (firstDayOfWeek - Calendar.SUNDAY).mod(days.size)
    return days.drop(shift) + days.take(shift)
}
