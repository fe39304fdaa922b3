package advent.calendar

import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventDoor

/**
 * As a data class, a different token makes instances unequal even with the same content.
 */
data class AdventPresentedDay(
    val content: AdventDay,
    val celebratesOpening: Boolean,
    val token: Long
) {
    /** The zoom's key: a new token starts a new flight. */
    val id: Long
        get() = token

    /** The door the day flies out of: its number, date and scene. */
    val entry: AdventDoor
        get() = AdventDoor(
            day = content.number,
            status = content.status,
            date = AdventDateHelper.dateLabel(content.number, AdventDateHelper.currentMonth()),
            dayOfMonth = content.day,
            scene = content.scene,
        )

    /** The door was opened just now (not a reopened one): its lid opens in the flight. */
    val isOpening: Boolean
        get() = celebratesOpening
}
