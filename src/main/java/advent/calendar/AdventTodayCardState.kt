package advent.calendar

/**
 * The day and dayOfMonth values are kept separately, and thumbnail may be null.
 */
internal data class AdventTodayCardState(
    val day: Int,
    val weekday: String,
    val dayOfMonth: Int,
    val verse: String,
    val reference: String,
    val thumbnail: String?,
    val isCallToAction: Boolean
)
