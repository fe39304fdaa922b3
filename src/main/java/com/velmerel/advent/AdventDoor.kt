package com.velmerel.advent

/**
 * One door as the calendar grid shows it: its number [day], where it stands for the user
 * ([status]), its short [date] label and [dayOfMonth], the [scene] drawn on it once it can be
 * opened, and [missed] for a past door that only premium can still open.
 */
data class AdventDoor(
    val day: Int,
    val status: DayStatus,
    val date: String,
    val dayOfMonth: Int,
    val scene: String?,
    val missed: Boolean = false,
)
