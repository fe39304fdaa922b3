package quiz2

import java.time.LocalDate

/** How an answer option is drawn: not yet checked, answered right, answered wrong. */
enum class GameResult {
    Neutral,
    Success,
    Failure,
}

/** A test's score out of [totalQuestions], taken on [date]. */
data class TestResult(
    val score: Int,
    val totalQuestions: Int,
    val date: LocalDate,
)

/** The score of one test attempt, before it is dated. */
data class TestAttemptResult(
    val score: Int,
    val totalQuestions: Int,
)
