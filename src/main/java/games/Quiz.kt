package games

import com.velmerel.model.UserQuote
import game.GameType

/** Where a quiz took a quote from; [key] is stored on the quote (questionSource / alternativeSource). */
enum class QuizSource(val key: String) {
    Read("read"),
    Unread("unread"),
    Alternative("alternative"),
    AlternativeFavWantMemo("alternative_fav_want_memo"),
}

/**
 * One question: the entry asked about ([quote]), its [options] (the entry among wrong ones), the
 * game it is played as ([gameMode], null for the quiz's own game) and the option the player
 * picked ([selected], null while unanswered).
 */
data class QuizQuestion(
    val quote: UserQuote,
    val source: QuizSource,
    val options: List<UserQuote> = emptyList(),
    val gameMode: GameType? = null,
    val selected: UserQuote? = null,
) {
    /** The question's entry and every option. */
    val allQuotes: List<UserQuote> get() = listOf(quote) + options

    val isAnswered: Boolean get() = selected != null

    /** Right when the picked option is the entry itself. */
    val isCorrect: Boolean get() = selected != null && selected == quote
}

/** A generated quiz, found again by [quizId]; [gameType] is the game it was made for (null: the player's). */
data class Quiz(
    val quizId: String,
    val questions: List<QuizQuestion>,
    val gameType: GameType? = null,
)

/** How gap-fill questions are chosen: a slot with no sentence left is played as [fallbackGameType]. */
data class FillInTheGapOptions(
    val fallbackGameType: GameType = GameType.GuessTheWord,
)

object QuizConfig {
    fun fillInTheGapOptions(): FillInTheGapOptions = FillInTheGapOptions()
}
