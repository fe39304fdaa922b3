package advent.calendar

import com.velmerel.advent.AdventDay

/**
 * As a data class, a different token makes instances unequal even with the same content.
 */
data class AdventPresentedDay(
    val content: AdventDay,
    val celebratesOpening: Boolean,
    val token: Long
)
