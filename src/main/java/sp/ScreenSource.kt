package sp

/**
 * Where a paywall or screen was opened from: the [screen], an optional finer [source] (a button)
 * and the [categoryId] the user chose, for the paywall's analytics.
 */
data class ScreenSource(
    val screen: String,
    val source: String? = null,
    val categoryId: String? = null,
) {
    /** The paywall's source text: the button when there is one, else the screen. */
    fun label(): String = source ?: screen
}
