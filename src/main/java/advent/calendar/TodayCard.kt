package advent.calendar

/**
 * The card for today's door: its number [day], [weekday] and [dayOfMonth]; once the door is
 * opened its text ([title], [reference]) and [scene]; [tapped] while the door still waits to be
 * opened.
 */
data class TodayCard(
    val day: Int,
    val weekday: String,
    val dayOfMonth: Int,
    val title: String,
    val reference: String,
    val scene: String?,
    val tapped: Boolean,
)
