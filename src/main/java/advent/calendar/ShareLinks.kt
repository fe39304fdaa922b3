/*
 * Builds share text by appending the target's id to a fixed prefix.
 */
package advent.calendar

import com.velmerel.advent.ShareTarget

object ShareLinks {

    fun buildShareText(target: ShareTarget): String {
        return "advent-day.share." + target.id
    }
}
