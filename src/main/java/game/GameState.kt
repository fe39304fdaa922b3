package game

import games.QuizQuestion

/** A quiz being played: its [questions] (each with the option picked, once answered) and the one asked now ([index]). */
data class GameState(
    val quizId: String,
    val questions: List<QuizQuestion>,
    val index: Int = 0,
) {
    val current: QuizQuestion? get() = questions.getOrNull(index)
    val score: Int get() = questions.count { it.isCorrect }
    val isOver: Boolean get() = index >= questions.size
}

/** How a recorded game session was played. */
enum class SessionMode {
    Practice,
    Quiz,
}
