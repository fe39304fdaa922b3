package domain

/**
 * A choice of how often a widget refreshes: its [title] and [subtitle] as the picker shows them
 * and the [interval] in milliseconds (0: never on its own).
 */
data class ReminderInterval(
    val title: String,
    val subtitle: String,
    val interval: Int
)
