package com.velmerel.advent

/**
 * One door of the advent calendar: [number] is its place on the calendar (1 to
 * AdventDateHelper.LAST_DAY) and [day] the day of the month its date falls on. Behind the door:
 * [verse] (the text it shows), [reference] (where the text comes from) and [scene] (the name of
 * the picture drawn with it, null when it has none). [status] is where the door stands for the user
 * ([isLocked] until its day comes).
 */
data class AdventDay(
    val number: Int,
    val day: Int,
    val verse: String = "",
    val reference: String = "",
    val scene: String? = null,
    val status: DayStatus = DayStatus.Locked,
) {
    val isLocked: Boolean
        get() = status == DayStatus.Locked

    /** The number on the door: the day of the month. */
    val label: Int
        get() = day

    /** The door's picture. */
    val imageName: String?
        get() = scene

    /** The last door, on 24 December. */
    val isSpecial: Boolean
        get() = number == AdventDateHelper.LAST_DAY
}
