/*
 * Plain immutable value for one labelled stat, with its amount and icon.
 */
package quiz.stats

data class ToonStat(
    val kind: String,
    val amount: Int,
    val title: String,
    val toonIcon: String,
    val symbol: Int
)
