package quiz

/** The score of a finished game ([quizId]): its right answers of its questions. */
class ToonState(val quizId: String, private val correctAnswers: Int, private val questions: Int) {
    fun correct(): Int = correctAnswers

    fun total(): Int = questions
}
