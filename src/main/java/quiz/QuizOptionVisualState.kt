package quiz

/** How an answer option is drawn: not yet answered, answered right, answered wrong. */
enum class QuizOptionVisualState {
    Neutral,
    Success,
    Failure,
}
