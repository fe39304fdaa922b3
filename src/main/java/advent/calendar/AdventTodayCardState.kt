package advent.calendar

/**
 * The day and dayOfMonth values are kept separately, and thumbnail may be null.
 */
data class AdventTodayCardState(
    val day: Int,
    val weekday: String,
    val dayOfMonth: Int,
    val verse: String,
    val reference: String,
    val thumbnail: String?,
    val isCallToAction: Boolean
) {
    /** The door's number, its place among [totalDays] doors. */
    val dayNumber: Int
        get() = day

    val dayPosition: Int
        get() = day

    val totalDays: Int
        get() = com.velmerel.advent.AdventDateHelper.LAST_DAY

    /** The picture shown beside the card. */
    val imageName: String?
        get() = thumbnail

    /** The door is opened once the card no longer calls to open it. */
    val isOpened: Boolean
        get() = !isCallToAction

    /** The card's lines: the verse and its reference, or the door's date while it waits. */
    val title: String
        get() = verse.ifEmpty { "$weekday $dayOfMonth" }

    val subtitle: String
        get() = reference
}
