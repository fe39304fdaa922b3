package quiz

import com.velmerel.model.UserQuote
import game.GameType
import games.FillInTheGapOptions

/**
 * Pairs quotes with the game each question slot plays: a gap-fill slot takes the next quote that
 * has a sentence with a gap, every other slot the next quote left; a gap-fill slot with no such
 * quote left is played as the options' fallback game.
 */
object FillInTheGapSelector {

    fun select(
        quotes: List<UserQuote>,
        count: Int,
        gameModeForIndex: (Int) -> GameType,
        isEligible: (UserQuote) -> Boolean,
        options: FillInTheGapOptions,
    ): List<Pair<UserQuote, GameType>> {
        val left = quotes.toMutableList()
        val result = ArrayList<Pair<UserQuote, GameType>>()
        for (index in 0 until count) {
            if (left.isEmpty()) break
            val mode = gameModeForIndex(index)
            if (mode == GameType.FillInTheGap) {
                val eligible = left.firstOrNull(isEligible)
                if (eligible != null) {
                    left.remove(eligible)
                    result.add(eligible to mode)
                    continue
                }
                result.add(left.removeAt(0) to options.fallbackGameType)
            } else {
                result.add(left.removeAt(0) to mode)
            }
        }
        return result
    }
}
