package app.score

import android.content.Context
import themes.ThemeSource

/** A score and what it counts, as one line: "[score] [contextText]". */
class ScoreSummaryText(val score: Int, val contextText: String) {
    @Suppress("UNUSED_PARAMETER")
    fun buildSummary(context: Context, theme: ThemeSource): CharSequence = "$score $contextText"
}
